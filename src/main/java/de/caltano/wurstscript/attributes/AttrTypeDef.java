/*
 * Maps each kind of type reference to the definition it names. Qualified simple names are looked
 * up among the nested types of the qualifier, unqualified ones in the surrounding scopes. Arrays
 * resolve through their element type, thistype to the enclosing structure, and resolved types to
 * the definition behind a named-scope type. Null stands both for primitive names and for failed
 * lookups.
 */
package de.caltano.wurstscript.attributes;

import de.caltano.wurstscript.ast.ExprNewObject;
import de.caltano.wurstscript.ast.StructureDef;
import de.caltano.wurstscript.ast.TypeDef;
import de.caltano.wurstscript.ast.TypeExpr;
import de.caltano.wurstscript.ast.TypeExprArray;
import de.caltano.wurstscript.ast.TypeExprResolved;
import de.caltano.wurstscript.ast.TypeExprSimple;
import de.caltano.wurstscript.ast.TypeExprThis;
import de.caltano.wurstscript.ast.TypeRef;
import de.caltano.wurstscript.attributes.names.TypeLink;
import de.caltano.wurstscript.types.WurstType;
import de.caltano.wurstscript.types.WurstTypeNamedScope;

/**
 * Resolves the type definition that a type reference names; an error for an unknown name. Primitive types
 * have no definition.
 */
public final class AttrTypeDef {

	private AttrTypeDef() {
	}

	public static TypeDef calculate(TypeRef r) {
		if (r instanceof TypeExprSimple) {
			TypeExprSimple t = (TypeExprSimple) r;
			String name = t.getTypeName();
			if (t.getScopeType() instanceof TypeExpr) {
				TypeDef scope = ((TypeExpr) t.getScopeType()).attrTypeDef();
				// An unresolved qualifier gives null with no further error here.
				if (scope == null) {
					return null;
				}
				if (scope instanceof StructureDef) {
					// The loop returns on its first element, so the first nested type with that
					// name wins; with none it falls through to the error.
					for (TypeLink l : ((StructureDef) scope).attrTypeNameLinks().get(name)) {
						return l.getDef();
					}
				}
				t.addError("Type " + name + " is not defined in " + scope.getName() + ".");
				return null;
			}
			// Primitive names such as int or real have no definition, so they return null without
			// a lookup or an error.
			if (AttrTypeExprType.primitiveType(name) != null) {
				return null;
			}
			// The flag asks for an error on failure, except for "handle", whose failed lookup
			// stays silent because the type expression falls back to the built-in handle type.
			return t.lookupType(name, !name.equals("handle"));
		} else if (r instanceof TypeExprArray) {
			return ((TypeExprArray) r).getBase().attrTypeDef();
		} else if (r instanceof TypeExprThis) {
			return r.attrNearestStructureDef();
		} else if (r instanceof TypeExprResolved) {
			WurstType t = ((TypeExprResolved) r).getResolvedType();
			return t instanceof WurstTypeNamedScope ? (TypeDef) ((WurstTypeNamedScope) t).getDef() : null;
		} else if (r instanceof ExprNewObject) {
			ExprNewObject e = (ExprNewObject) r;
			return e.lookupType(e.getTypeName(), true);
		}
		return null;
	}
}
