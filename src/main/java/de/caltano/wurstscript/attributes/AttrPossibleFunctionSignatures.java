/*
 * Collects the candidate signatures for a call before an overload is chosen. Constructor calls get
 * one signature per constructor of the named class, or a default one. Member calls look up
 * functions on the receiver's type, or in a package when the left side names one. Plain calls look
 * up by name and, for extension functions and dynamic members, require the implicit this type to
 * match their receiver, binding type parameters from that match. Explicit type arguments are then
 * bound by position, and an empty result means no candidate.
 */
package de.caltano.wurstscript.attributes;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import de.caltano.wurstscript.ast.ClassDef;
import de.caltano.wurstscript.ast.ConstructorDef;
import de.caltano.wurstscript.ast.ExprFunctionCall;
import de.caltano.wurstscript.ast.ExprMemberMethod;
import de.caltano.wurstscript.ast.ExprNewObject;
import de.caltano.wurstscript.ast.ExtensionFuncDef;
import de.caltano.wurstscript.ast.InterfaceDef;
import de.caltano.wurstscript.ast.StmtCall;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.TypeExprList;
import de.caltano.wurstscript.ast.TypeParamDef;
import de.caltano.wurstscript.ast.WPackage;
import de.caltano.wurstscript.attributes.names.FuncLink;
import de.caltano.wurstscript.attributes.names.NameResolution;
import de.caltano.wurstscript.types.FunctionSignature;
import de.caltano.wurstscript.types.VariableBinding;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeClass;
import de.caltano.wurstscript.types.WurstTypeUnknown;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the function signatures that a call may use: the overloads found by name, with the type
 * arguments of the receiver (given or implicit this) and the explicit type arguments put in.
 */
public final class AttrPossibleFunctionSignatures {

	private AttrPossibleFunctionSignatures() {
	}

	public static ImmutableCollection<FunctionSignature> calculate(StmtCall c) {
		List<FunctionSignature> result = new ArrayList<>();
		// Constructor calls return before the binding at the end, so their type arguments go into
		// the class type instead.
		if (c instanceof ExprNewObject) {
			return newObjectSignatures((ExprNewObject) c);
		}
		List<FuncLink> links = new ArrayList<>();
		if (c instanceof ExprMemberMethod) {
			ExprMemberMethod m = (ExprMemberMethod) c;
			WPackage p = NameResolution.receiverPackage(m.getLeft());
			WurstType receiver = m.getLeft().attrTyp();
			if (p != null) {
				links.addAll(NameResolution.lookupPackageMemberFuncs(m, p, m.getFuncName(), true));
			} else if (receiver instanceof WurstTypeUnknown) {
				return ImmutableList.of();
			} else {
				links.addAll(m.lookupMemberFuncs(receiver, m.getFuncName(), true));
			}
		} else if (c instanceof ExprFunctionCall) {
			ExprFunctionCall call = (ExprFunctionCall) c;
			WurstType thisType = AttrExprType.thisType(call);
			for (FuncLink f : call.lookupFuncs(call.getFuncName(), true)) {
				// Candidates that need a receiver must match the implicit this type; without one,
				// extension functions are dropped while dynamic members are kept unbound.
				if (f.getDef() instanceof ExtensionFuncDef || f.isDynamicClassMember()) {
					if (thisType == null) {
						if (f.getDef() instanceof ExtensionFuncDef) {
							continue;
						}
					} else {
						// Extension functions bind their free type parameters through the
						// receiver, so an extension on List<T> called inside a class whose this
						// type is List<int> binds T to int; dynamic members bind only their
						// receiver's type parameters.
						List<TypeParamDef> vars = f.getDef() instanceof ExtensionFuncDef ? f.getFreeTypeParams()
								: f.getReceiverTypeParams();
						VariableBinding b = thisType.matchAgainstSupertype(f.getReceiverType(), call,
								VariableBinding.empty().withVariables(vars));
						// A failed match means the candidate does not apply to this receiver, so
						// it is dropped.
						if (b == null) {
							continue;
						}
						f = f.withTypeArgBinding(b);
					}
				}
				links.add(f);
			}
			// Only when every candidate was dropped is a second lookup made, with false as its
			// flag, and its first hit names the function in the error; if no function of that name
			// exists, nothing is reported here.
			FuncLink skipped = links.isEmpty() ? call.lookupFuncs(call.getFuncName(), false).stream().findFirst()
					.orElse(null) : null;
			if (skipped != null) {
				call.addError("Function " + call.getFuncName() + " is an extension function of "
						+ skipped.getReceiverType() + " and needs a receiver.");
			}
		}
		for (FuncLink f : links) {
			result.add(FunctionSignature.fromLink(bindExplicitTypeArgs(f, c.getTypeArgs())));
		}
		return ImmutableList.copyOf(result);
	}

	private static FuncLink bindExplicitTypeArgs(FuncLink f, TypeExprList typeArgs) {
		// Without explicit type arguments the link is returned unchanged.
		if (typeArgs.isEmpty()) {
			return f;
		}
		List<TypeParamDef> free = f.getFreeTypeParams();
		VariableBinding b = VariableBinding.empty();
		// Pairs by position and stops at the shorter list: free parameters [A, B] with <int> bind
		// only A to int and leave B free, and extra arguments are ignored.
		for (int i = 0; i < free.size() && i < typeArgs.size(); i++) {
			b = b.set(free.get(i), typeArgs.get(i).attrTyp());
		}
		return f.withTypeArgBinding(b);
	}

	private static ImmutableCollection<FunctionSignature> newObjectSignatures(ExprNewObject e) {
		TypeDef def = e.attrTypeDef();
		if (!(def instanceof ClassDef)) {
			if (def instanceof InterfaceDef) {
				e.addError("Cannot create an instance of interface " + def.getName() + ".");
			} else if (def != null) {
				e.addError("Cannot create an instance of " + def.getName() + ", which is not a class.");
			}
			return ImmutableList.of();
		}
		ClassDef c = (ClassDef) def;
		List<WurstType> typeArgs = new ArrayList<>();
		for (TypeExpr t : e.getTypeArgs()) {
			typeArgs.add(t.attrTyp());
		}
		// An empty type argument list is accepted and left to inference; any other mismatch, such
		// as two arguments for one parameter, is reported and replaced by one unknown type per
		// parameter.
		if (!typeArgs.isEmpty() && typeArgs.size() != c.getTypeParameters().size()) {
			e.addError("Class " + c.getName() + " expects " + c.getTypeParameters().size() + " type arguments, but "
					+ typeArgs.size() + " were given.");
			typeArgs.clear();
			// unknown type arguments: the fault is reported, nothing is left to infer
			c.getTypeParameters().forEach(tp -> typeArgs.add(WurstTypeUnknown.instance()));
		}
		WurstTypeClass type = new WurstTypeClass(c, typeArgs, false);
		List<FunctionSignature> result = new ArrayList<>();
		for (ConstructorDef constr : AttrConstructorDef.constructorsOf(c)) {
			result.add(AttrConstructorDef.constructorSignature(constr, type));
		}
		// A class that declares no constructors still gets one signature, built from a null
		// constructor.
		if (result.isEmpty()) {
			result.add(AttrConstructorDef.constructorSignature(null, type));
		}
		return ImmutableList.copyOf(result);
	}
}
