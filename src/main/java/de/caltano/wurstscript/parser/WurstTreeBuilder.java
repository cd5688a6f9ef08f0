package de.caltano.wurstscript.parser;

import de.caltano.wurstscript.WurstOperator;
import de.caltano.wurstscript.antlr.WurstParser;
import de.caltano.wurstscript.antlr.WurstParser.*;
import de.caltano.wurstscript.ast.*;
import de.caltano.wurstscript.attributes.CompilationUnitInfo;
import de.caltano.wurstscript.attributes.ErrorHandler;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree of one file from the parse tree of WurstParser: packages of .wurst files and the
 * Jass declarations of .wurst and .j files.
 */
final class WurstTreeBuilder extends TreeBuilderBase {

	WurstTreeBuilder(String file, TokenStream tokens, ErrorHandler errors) {
		super(file, tokens, errors);
	}

	@Override
	protected boolean isLayoutToken(int type) {
		return type == WurstParser.NL || type == WurstParser.STARTBLOCK || type == WurstParser.ENDBLOCK;
	}

	@Override
	protected int hotdocType() {
		return WurstParser.HOTDOC_COMMENT;
	}

	CompilationUnit build(CompilationUnitContext ctx, CompilationUnitInfo info) {
		List<JassToplevelDeclaration> jassDecls = new ArrayList<>();
		List<WPackage> packages = new ArrayList<>();
		for (TopLevelDeclarationContext d : ctx.decls) {
			if (d.wpackage() != null) {
				packages.add(wpackage(d.wpackage()));
			} else if (d.jassTopLevelDeclaration() != null) {
				jassDecls.add(jassTopLevelDeclaration(d.jassTopLevelDeclaration()));
			}
		}
		return Ast.CompilationUnit(info, Ast.JassToplevelDeclarations(jassDecls), Ast.WPackages(packages));
	}

	// ---------------------------------------------------------------------------------------------
	// Jass
	// ---------------------------------------------------------------------------------------------

	private JassToplevelDeclaration jassTopLevelDeclaration(JassTopLevelDeclarationContext ctx) {
		if (ctx.jassGlobalsBlock() != null) {
			List<GlobalVarDef> vars = new ArrayList<>();
			for (JassGlobalDeclContext g : ctx.jassGlobalsBlock().vars) {
				vars.add(Ast.GlobalVarDef(pos(g), jassModifiers(g.start, g.constant), typeExpr(g.typeExpr()), id(g.name),
						optExpr(g.initial)));
			}
			return Ast.JassGlobalBlock(vars);
		} else if (ctx.jassFuncDef() != null) {
			return jassFuncDef(ctx.jassFuncDef());
		} else if (ctx.jassTypeDecl() != null) {
			JassTypeDeclContext t = ctx.jassTypeDecl();
			return Ast.NativeType(pos(t), jassModifiers(t.start, null), id(t.name), typeExpr(t.extended));
		} else {
			JassNativeDeclContext n = ctx.jassNativeDecl();
			JassFuncSignatureContext sig = n.jassFuncSignature();
			return Ast.NativeFunc(pos(n), jassModifiers(n.start, n.constant), id(sig.name), formalParameters(sig.args),
					optTypeExpr(sig.returnType));
		}
	}

	/** The modifiers of a Jass declaration starting with token start: its hotdoc comment and 'constant'. */
	private Modifiers jassModifiers(Token start, Token constant) {
		List<Modifier> mods = new ArrayList<>();
		addDoc(mods, start);
		if (constant != null) {
			mods.add(Ast.ModConstant(pos(constant)));
		}
		return Ast.Modifiers(mods);
	}

	private FuncDef jassFuncDef(JassFuncDefContext ctx) {
		JassFuncSignatureContext sig = ctx.jassFuncSignature();
		List<WStatement> body = new ArrayList<>();
		for (JassLocalContext l : ctx.jassLocals) {
			body.add(Ast.LocalVarDef(pos(l), Ast.Modifiers(), typeExpr(l.typeExpr()), id(l.name), optExpr(l.initial)));
		}
		body.addAll(jassStatements(ctx.jassStatements()));
		return Ast.FuncDef(pos(ctx), jassModifiers(ctx.start, ctx.constant), id(sig.name), Ast.TypeParamDefs(),
				formalParameters(sig.args), optTypeExpr(sig.returnType),
				functionBody(pos(ctx.start), body, endPos(ctx)));
	}

	private List<WStatement> jassStatements(JassStatementsContext ctx) {
		List<WStatement> result = new ArrayList<>();
		if (ctx != null) {
			for (JassStatementContext s : ctx.stmts) {
				result.add(jassStatement(s));
			}
		}
		return result;
	}

	private WStatement jassStatement(JassStatementContext ctx) {
		if (ctx.jassStatementIf() != null) {
			JassStatementIfContext s = ctx.jassStatementIf();
			return jassIf(pos(s), s.cond, s.thenStatements, s.jassElseIfs());
		} else if (ctx.jassStatementLoop() != null) {
			JassStatementLoopContext s = ctx.jassStatementLoop();
			return Ast.StmtLoop(pos(s), Ast.WStatements(jassStatements(s.jassStatements())));
		} else if (ctx.jassStatementExithwhen() != null) {
			JassStatementExithwhenContext s = ctx.jassStatementExithwhen();
			return Ast.StmtExitwhen(pos(s), expr(s.cond));
		} else if (ctx.jassStatementReturn() != null) {
			JassStatementReturnContext s = ctx.jassStatementReturn();
			return Ast.StmtReturn(pos(s), optExpr(s.expr()));
		} else if (ctx.jassStatementSet() != null) {
			JassStatementSetContext s = ctx.jassStatementSet();
			return Ast.StmtSet(pos(s), exprAssignable(s.left), expr(s.right));
		} else {
			return exprFunctionCall(ctx.jassStatementCall().exprFunctionCall());
		}
	}

	private StmtIf jassIf(WPos source, ExprContext cond, JassStatementsContext thenStmts, JassElseIfsContext elseIfs) {
		WStatements elseBlock;
		boolean hasElse;
		if (elseIfs.ELSEIF() != null) {
			elseBlock = Ast.WStatements(jassIf(pos(elseIfs), elseIfs.cond, elseIfs.thenStatements, elseIfs.jassElseIfs()));
			hasElse = true;
		} else if (elseIfs.ELSE() != null) {
			elseBlock = Ast.WStatements(jassStatements(elseIfs.elseStmts));
			hasElse = true;
		} else {
			elseBlock = Ast.WStatements();
			hasElse = false;
		}
		return Ast.StmtIf(source, expr(cond), Ast.WStatements(jassStatements(thenStmts)), elseBlock, hasElse);
	}

	// ---------------------------------------------------------------------------------------------
	// Packages and entities
	// ---------------------------------------------------------------------------------------------

	private WPackage wpackage(WpackageContext ctx) {
		List<WImport> imports = new ArrayList<>();
		for (WImportContext i : ctx.imports) {
			imports.add(Ast.WImport(pos(i), i.isPublic != null, i.isInitLater != null, id(i.importedPackage)));
		}
		List<WEntity> entities = new ArrayList<>();
		for (EntityContext e : ctx.entities) {
			WEntity entity = entity(e);
			if (entity != null) {
				entities.add(entity);
			}
		}
		return Ast.WPackage(pos(ctx), modifiers(ctx.modifiersWithDoc(), ctx.start), id(ctx.name),
				Ast.WImports(imports), Ast.WEntities(entities));
	}

	private WEntity entity(EntityContext ctx) {
		if (ctx.nativeType() != null) {
			NativeTypeContext t = ctx.nativeType();
			List<Modifier> mods = new ArrayList<>();
			addDoc(mods, t.start);
			return Ast.NativeType(pos(t), Ast.Modifiers(mods), id(t.name), optTypeExpr(t.extended));
		} else if (ctx.varDef() != null) {
			return varDef(ctx.varDef());
		} else if (ctx.initBlock() != null) {
			InitBlockContext i = ctx.initBlock();
			return Ast.InitBlock(pos(i), functionBody(i, i.statementsBlock()));
		} else if (ctx.nativeDef() != null) {
			NativeDefContext n = ctx.nativeDef();
			FuncSignatureContext sig = n.funcSignature();
			if (!sig.typeParams().params.isEmpty()) {
				error(pos(sig.typeParams()), "Native functions cannot have type parameters.");
			}
			return Ast.NativeFunc(pos(n), modifiers(n.modifiersWithDoc(), n.start), id(sig.name),
					formalParameters(sig.formalParameters().params), optTypeExpr(sig.returnType));
		} else if (ctx.funcDef() != null) {
			return funcDef(ctx.funcDef());
		} else if (ctx.extensionFuncDef() != null) {
			ExtensionFuncDefContext f = ctx.extensionFuncDef();
			FuncSignatureContext sig = f.funcSignature();
			return Ast.ExtensionFuncDef(pos(f), modifiers(f.modifiersWithDoc(), f.start), typeExpr(f.receiverType),
					id(sig.name), typeParams(sig.typeParams()), formalParameters(sig.formalParameters().params),
					optTypeExpr(sig.returnType), functionBody(f, f.statementsBlock()));
		} else if (ctx.classDef() != null) {
			return classDef(ctx.classDef());
		} else if (ctx.typeclassDef() != null) {
			TypeclassDefContext t = ctx.typeclassDef();
			error(pos(t.name), "Typeclasses are not supported.");
			return null;
		} else if (ctx.enumDef() != null) {
			return enumDef(ctx.enumDef());
		} else if (ctx.moduleDef() != null) {
			ModuleDefContext m = ctx.moduleDef();
			Slots s = classSlots(m.classSlots(), pos(m));
			return Ast.ModuleDef(pos(m), modifiers(m.modifiersWithDoc(), m.start), id(m.name), typeParams(m.typeParams()),
					Ast.ClassDefs(s.innerClasses), Ast.FuncDefs(s.methods), Ast.GlobalVarDefs(s.vars),
					Ast.ConstructorDefs(s.constructors), Ast.ModuleInstanciations(), Ast.ModuleUses(s.moduleUses),
					s.onDestroy());
		} else if (ctx.interfaceDef() != null) {
			return interfaceDef(ctx.interfaceDef());
		} else {
			TupleDefContext t = ctx.tupleDef();
			return Ast.TupleDef(pos(t), modifiers(t.modifiersWithDoc(), t.start), id(t.name),
					formalParameters(t.formalParameters().params), Ast.NoTypeExpr());
		}
	}

	private EnumDef enumDef(EnumDefContext ctx) {
		List<EnumMember> members = new ArrayList<>();
		for (Token m : ctx.enumMembers) {
			List<Modifier> mods = new ArrayList<>();
			addDoc(mods, m);
			members.add(Ast.EnumMember(pos(m), Ast.Modifiers(mods), id(m)));
		}
		return Ast.EnumDef(pos(ctx), modifiers(ctx.modifiersWithDoc(), ctx.start), id(ctx.name),
				Ast.EnumMembers(members));
	}

	private InterfaceDef interfaceDef(InterfaceDefContext ctx) {
		Slots s = classSlots(ctx.classSlots(), pos(ctx));
		for (ClassDef c : s.innerClasses) {
			error(c.getNameId().getSource(), "Interfaces cannot contain classes.");
		}
		List<TypeExpr> ext = new ArrayList<>();
		for (TypeExprContext t : ctx.extended) {
			ext.add(typeExpr(t));
		}
		return Ast.InterfaceDef(pos(ctx), modifiers(ctx.modifiersWithDoc(), ctx.start), id(ctx.name),
				typeParams(ctx.typeParams()), Ast.TypeExprList(ext), Ast.FuncDefs(s.methods), Ast.GlobalVarDefs(s.vars),
				Ast.ConstructorDefs(s.constructors), Ast.ModuleInstanciations(), Ast.ModuleUses(s.moduleUses),
				s.onDestroy());
	}

	private ClassDef classDef(ClassDefContext ctx) {
		Slots s = classSlots(ctx.classSlots(), pos(ctx));
		List<TypeExpr> impl = new ArrayList<>();
		for (TypeExprContext t : ctx.implemented) {
			impl.add(typeExpr(t));
		}
		return Ast.ClassDef(pos(ctx), modifiers(ctx.modifiersWithDoc(), ctx.start), id(ctx.name),
				typeParams(ctx.typeParams()), optTypeExpr(ctx.extended), Ast.TypeExprList(impl),
				Ast.ClassDefs(s.innerClasses), Ast.FuncDefs(s.methods), Ast.GlobalVarDefs(s.vars),
				Ast.ConstructorDefs(s.constructors), Ast.ModuleInstanciations(), Ast.ModuleUses(s.moduleUses),
				s.onDestroy());
	}

	/** The members of a class, interface or module body, sorted by kind. */
	private static final class Slots {
		final List<ClassDef> innerClasses = new ArrayList<>();
		final List<FuncDef> methods = new ArrayList<>();
		final List<GlobalVarDef> vars = new ArrayList<>();
		final List<ConstructorDef> constructors = new ArrayList<>();
		final List<ModuleUse> moduleUses = new ArrayList<>();
		OnDestroyDef onDestroy;
		/** Where an implicit, empty ondestroy block is placed. */
		final WPos ownerPos;

		Slots(WPos ownerPos) {
			this.ownerPos = ownerPos;
		}

		OnDestroyDef onDestroy() {
			return onDestroy != null ? onDestroy : Ast.OnDestroyDef(ownerPos, Ast.WStatements());
		}
	}

	private Slots classSlots(ClassSlotsContext ctx, WPos ownerPos) {
		Slots s = new Slots(ownerPos);
		if (ctx == null) {
			return s;
		}
		for (ClassSlotContext slot : ctx.slots) {
			if (slot.constructorDef() != null) {
				s.constructors.add(constructorDef(slot.constructorDef()));
			} else if (slot.moduleUse() != null) {
				ModuleUseContext m = slot.moduleUse();
				s.moduleUses.add(Ast.ModuleUse(pos(m), id(m.moduleName), typeArgs(m.typeArgs())));
			} else if (slot.ondestroyDef() != null) {
				OndestroyDefContext o = slot.ondestroyDef();
				if (s.onDestroy != null) {
					error(pos(o), "Only one ondestroy block is allowed.");
				} else {
					s.onDestroy = Ast.OnDestroyDef(pos(o), functionBody(o, o.statementsBlock()));
				}
			} else if (slot.varDef() != null) {
				s.vars.add(varDef(slot.varDef()));
			} else if (slot.funcDef() != null) {
				s.methods.add(funcDef(slot.funcDef()));
			} else if (slot.classDef() != null) {
				s.innerClasses.add(classDef(slot.classDef()));
			}
		}
		return s;
	}

	private ConstructorDef constructorDef(ConstructorDefContext ctx) {
		SuperConstructorCall superCall;
		if (ctx.superCall() != null) {
			SuperCallContext sc = ctx.superCall();
			superCall = Ast.SomeSuperConstructorCall(pos(sc), pos(sc.SUPER().getSymbol()), arguments(sc.superArgs));
		} else {
			superCall = Ast.NoSuperConstructorCall();
		}
		List<WStatement> body = statements(ctx.stmts);
		return Ast.ConstructorDef(pos(ctx), modifiers(ctx.modifiersWithDoc(), ctx.start),
				formalParameters(ctx.formalParameters().params), superCall,
				functionBody(pos(ctx.start), body, endPos(ctx)));
	}

	private FuncDef funcDef(FuncDefContext ctx) {
		FuncSignatureContext sig = ctx.funcSignature();
		return Ast.FuncDef(pos(ctx), modifiers(ctx.modifiersWithDoc(), ctx.start), id(sig.name),
				typeParams(sig.typeParams()), formalParameters(sig.formalParameters().params),
				optTypeExpr(sig.returnType), functionBody(ctx, ctx.statementsBlock()));
	}

	/**
	 * The body of a function-like definition: empty when it has no block (abstract and interface
	 * functions), else its statements between a start and an end marker.
	 */
	private WStatements functionBody(ParserRuleContext def, StatementsBlockContext block) {
		if (block == null) {
			return Ast.WStatements();
		}
		return functionBody(pos(def.start), statements(block.statements()), endPos(def));
	}

	private GlobalVarDef varDef(VarDefContext ctx) {
		Modifiers mods = modifiers(ctx.modifiersWithDoc(), ctx.start);
		if (ctx.LET() != null) {
			mods.add(Ast.ModConstant(pos(ctx.LET().getSymbol())));
		}
		return Ast.GlobalVarDef(pos(ctx), mods, optTypeExpr(ctx.varType), id(ctx.name), variableInit(ctx.variableInit()));
	}

	private VarInitialization variableInit(VariableInitContext ctx) {
		if (ctx == null) {
			return Ast.NoExpr();
		}
		if (ctx.arrayInit() != null) {
			return Ast.ArrayInitializer(pos(ctx.arrayInit()), exprList(ctx.arrayInit().exprList()));
		}
		return expr(ctx.initial);
	}

	/** The modifiers of a declaration that starts with token start, with its hotdoc comment first. */
	private Modifiers modifiers(ModifiersWithDocContext ctx, Token start) {
		List<Modifier> result = new ArrayList<>();
		addDoc(result, start);
		if (ctx != null) {
			for (ModifierContext m : ctx.modifiers) {
				result.add(modifier(m));
			}
		}
		return Ast.Modifiers(result);
	}

	private Modifier modifier(ModifierContext ctx) {
		if (ctx.annotation() != null) {
			return annotation(ctx.annotation());
		}
		WPos p = pos(ctx.modType);
		switch (ctx.modType.getType()) {
		case WurstParser.PUBLIC:
			return Ast.VisibilityPublic(p);
		case WurstParser.PRIVATE:
			return Ast.VisibilityPrivate(p);
		case WurstParser.PROTECTED:
			return Ast.VisibilityProtected(p);
		case WurstParser.PUBLICREAD:
			return Ast.VisibilityPublicread(p);
		case WurstParser.STATIC:
			return Ast.ModStatic(p);
		case WurstParser.OVERRIDE:
			return Ast.ModOverride(p);
		case WurstParser.ABSTRACT:
			return Ast.ModAbstract(p);
		default:
			return Ast.ModConstant(p);
		}
	}

	/**
	 * An annotation: its type is the name with '@', its message the value of a single string argument,
	 * else the source text of the arguments.
	 */
	private Annotation annotation(AnnotationContext ctx) {
		String message = "";
		ArgumentListContext args = ctx.argumentList();
		if (args != null && !args.exprList().exprs.isEmpty()) {
			List<ExprContext> exprs = args.exprList().exprs;
			ExprPrimaryContext p = exprs.get(0).exprPrimary();
			if (exprs.size() == 1 && p != null && p.atom != null && p.atom.getType() == WurstParser.STRING) {
				message = stringValue(p.atom.getText());
			} else {
				message = tokens.getText(args.exprList().start, args.exprList().stop);
			}
		}
		return Ast.Annotation(pos(ctx), ctx.ANNOTATION().getText(), message);
	}

	private WParameters formalParameters(List<FormalParameterContext> params) {
		List<WParameter> result = new ArrayList<>();
		for (FormalParameterContext p : params) {
			Modifiers mods = p.vararg != null ? Ast.Modifiers(Ast.ModVararg(pos(p.vararg))) : Ast.Modifiers();
			result.add(Ast.WParameter(pos(p), mods, typeExpr(p.typeExpr()), id(p.name)));
		}
		return Ast.WParameters(result);
	}

	private TypeParamDefs typeParams(TypeParamsContext ctx) {
		List<TypeParamDef> result = new ArrayList<>();
		if (ctx != null) {
			for (TypeParamContext p : ctx.params) {
				TypeParamConstraints constraints;
				if (p.typeParamConstraints() != null) {
					List<TypeExpr> cs = new ArrayList<>();
					for (TypeExprContext c : p.typeParamConstraints().constraints) {
						cs.add(typeExpr(c));
					}
					constraints = Ast.TypeExprList(cs);
				} else {
					constraints = Ast.NoTypeParamConstraints();
				}
				result.add(Ast.TypeParamDef(pos(p), Ast.Modifiers(), id(p.name), constraints));
			}
		}
		return Ast.TypeParamDefs(result);
	}

	private TypeExprList typeArgs(TypeArgsContext ctx) {
		List<TypeExpr> result = new ArrayList<>();
		if (ctx != null) {
			for (TypeExprContext t : ctx.args) {
				result.add(typeExpr(t));
			}
		}
		return Ast.TypeExprList(result);
	}

	private OptTypeExpr optTypeExpr(TypeExprContext ctx) {
		return ctx == null ? Ast.NoTypeExpr() : typeExpr(ctx);
	}

	private TypeExpr typeExpr(TypeExprContext ctx) {
		if (ctx.thistype != null) {
			return Ast.TypeExprThis(pos(ctx), Ast.NoTypeExpr());
		} else if (ctx.ARRAY() != null) {
			TypeExpr result = typeExpr(ctx.typeExpr());
			if (ctx.arraySizes.isEmpty()) {
				return Ast.TypeExprArray(pos(ctx), result, Ast.NoExpr());
			}
			for (ExprContext size : ctx.arraySizes) {
				result = Ast.TypeExprArray(span(ctx, pos(size.stop)), result, expr(size));
			}
			return result;
		} else if (ctx.scopeType != null) {
			return Ast.TypeExprSimple(pos(ctx), typeExpr(ctx.scopeType), ctx.typeName.getText(), typeArgs(ctx.typeArgs()));
		} else {
			return Ast.TypeExprSimple(pos(ctx), Ast.NoTypeExpr(), ctx.typeName.getText(), typeArgs(ctx.typeArgs()));
		}
	}

	private Identifier id(Token t) {
		return Ast.Identifier(pos(t), t.getText());
	}

	// ---------------------------------------------------------------------------------------------
	// Statements
	// ---------------------------------------------------------------------------------------------

	private List<WStatement> statements(StatementsContext ctx) {
		List<WStatement> result = new ArrayList<>();
		if (ctx != null) {
			for (StatementContext s : ctx.stmts) {
				result.add(statement(s));
			}
		}
		return result;
	}

	private WStatements block(StatementsBlockContext ctx) {
		return Ast.WStatements(ctx == null ? new ArrayList<>() : statements(ctx.statements()));
	}

	private WStatement statement(StatementContext ctx) {
		if (ctx.stmtIf() != null) {
			return stmtIf(ctx.stmtIf());
		} else if (ctx.stmtWhile() != null) {
			StmtWhileContext w = ctx.stmtWhile();
			return Ast.StmtWhile(pos(w), expr(w.cond), block(w.statementsBlock()));
		} else if (ctx.stmtForLoop() != null) {
			return stmtForLoop(ctx.stmtForLoop());
		} else if (ctx.stmtSwitch() != null) {
			return stmtSwitch(ctx.stmtSwitch());
		}
		ExprClosure lambda = ctx.externalLambda() == null ? null : externalLambda(ctx.externalLambda());
		if (ctx.localVarDef() != null) {
			LocalVarDef v = localVarDef(ctx.localVarDef());
			if (lambda != null) {
				attachLambda(v.getInitialExpr() instanceof Expr ? (Expr) v.getInitialExpr() : null, lambda);
			}
			return v;
		} else if (ctx.stmtSet() != null) {
			StmtSet s = stmtSet(ctx.stmtSet());
			if (lambda != null) {
				attachLambda(ctx.stmtSet().assignOp != null && ctx.stmtSet().assignOp.getType() == WurstParser.EQ
						? s.getRight() : null, lambda);
			}
			return s;
		} else if (ctx.stmtReturn() != null) {
			StmtReturnContext r = ctx.stmtReturn();
			StmtReturn s = Ast.StmtReturn(pos(r), optExpr(r.expr()));
			if (lambda != null) {
				attachLambda(s.getReturnedObj() instanceof Expr ? (Expr) s.getReturnedObj() : null, lambda);
			}
			return s;
		} else if (ctx.stmtBreak() != null) {
			// break leaves the innermost loop, like exitwhen true
			WPos p = pos(ctx.stmtBreak());
			return Ast.StmtExitwhen(p, Ast.ExprBoolVal(p, true));
		} else if (ctx.stmtSkip() != null) {
			return Ast.StmtSkip(pos(ctx.stmtSkip()));
		} else if (ctx.exprDestroy() != null) {
			ExprDestroyContext d = ctx.exprDestroy();
			return Ast.ExprDestroy(pos(d), expr(d.destroyedObj));
		} else {
			Expr e = expr(ctx.expr());
			if (lambda != null) {
				attachLambda(e, lambda);
			}
			return exprStatement(e);
		}
	}

	/** An expression that stands as a statement; a statements block becomes a nested block. */
	private WStatement exprStatement(Expr e) {
		if (e instanceof WStatement) {
			return (WStatement) e;
		}
		if (e instanceof ExprStatementsBlock) {
			ExprStatementsBlock b = (ExprStatementsBlock) e;
			WStatements body = b.getBody();
			body.setParent(null);
			return Ast.WBlock(b.getSource(), body);
		}
		WPos p = e.attrSource();
		error(p, "This expression cannot be used as a statement.");
		return Ast.StmtErr(p);
	}

	/** Makes a trailing lambda the last argument of the call that it follows. */
	private void attachLambda(Expr call, ExprClosure lambda) {
		if (call instanceof ExprFunctionCall) {
			((ExprFunctionCall) call).getArgs().add(lambda);
		} else if (call instanceof ExprMemberMethod) {
			((ExprMemberMethod) call).getArgs().add(lambda);
		} else if (call instanceof ExprNewObject) {
			((ExprNewObject) call).getArgs().add(lambda);
		} else {
			error(lambda.getArrowSource(), "A lambda block must follow a function call.");
		}
	}

	private ExprClosure externalLambda(ExternalLambdaContext ctx) {
		StatementsBlockContext b = ctx.statementsBlock();
		ExprStatementsBlock body = Ast.ExprStatementsBlock(pos(b), block(b));
		return Ast.ExprClosure(pos(ctx), pos(ctx.ARROW().getSymbol()), shortFormalParameters(ctx.shortFormalParameters()),
				body);
	}

	private StmtIf stmtIf(StmtIfContext ctx) {
		WStatements elseBlock;
		ElseStatementsContext e = ctx.elseStatements();
		if (e == null) {
			elseBlock = Ast.WStatements();
		} else if (e.stmtIf() != null) {
			elseBlock = Ast.WStatements(stmtIf(e.stmtIf()));
		} else {
			elseBlock = block(e.statementsBlock());
		}
		return Ast.StmtIf(pos(ctx), expr(ctx.cond), block(ctx.thenStatements), elseBlock, e != null);
	}

	private WStatement stmtForLoop(StmtForLoopContext ctx) {
		if (ctx.forRangeLoop() != null) {
			ForRangeLoopContext f = ctx.forRangeLoop();
			LocalVarDef loopVar = localVarDefInline(f.loopVar, expr(f.fromExpr));
			Expr step = f.stepExpr != null ? expr(f.stepExpr) : Ast.ExprIntVal(pos(f.direction), "1");
			if (f.direction.getType() == WurstParser.TO) {
				return Ast.StmtForRangeUp(pos(f), loopVar, expr(f.toExpr), step, block(f.statementsBlock()));
			}
			return Ast.StmtForRangeDown(pos(f), loopVar, expr(f.toExpr), step, block(f.statementsBlock()));
		}
		ForIteratorLoopContext f = ctx.forIteratorLoop();
		LocalVarDef loopVar = localVarDefInline(f.loopVar, Ast.NoExpr());
		if (f.iterStr.getType() == WurstParser.IN) {
			return Ast.StmtForIn(pos(f), loopVar, expr(f.iteratedExpr), block(f.statementsBlock()));
		}
		return Ast.StmtForFrom(pos(f), loopVar, expr(f.iteratedExpr), block(f.statementsBlock()));
	}

	private LocalVarDef localVarDefInline(LocalVarDefInlineContext ctx, VarInitialization init) {
		return Ast.LocalVarDef(pos(ctx), Ast.Modifiers(), optTypeExpr(ctx.varType), id(ctx.name), init);
	}

	private WStatement stmtSwitch(StmtSwitchContext ctx) {
		List<SwitchCase> cases = new ArrayList<>();
		for (SwitchCaseContext c : ctx.cases) {
			List<Expr> exprs = new ArrayList<>();
			for (ExprContext e : c.caseExprs) {
				exprs.add(expr(e));
			}
			cases.add(Ast.SwitchCase(pos(c), Ast.ExprList(exprs), block(c.statementsBlock())));
		}
		SwitchDefaultCase defaultCase = Ast.NoDefaultCase();
		SwitchDefaultCaseContext d = ctx.switchDefaultCase();
		if (d != null) {
			defaultCase = Ast.SwitchDefaultCaseStatements(pos(d), block(d.statementsBlock()));
		}
		return Ast.SwitchStmt(pos(ctx), expr(ctx.expr()), Ast.SwitchCases(cases), defaultCase);
	}

	private LocalVarDef localVarDef(LocalVarDefContext ctx) {
		Modifiers mods = ctx.LET() != null ? Ast.Modifiers(Ast.ModConstant(pos(ctx.LET().getSymbol()))) : Ast.Modifiers();
		return Ast.LocalVarDef(pos(ctx), mods, optTypeExpr(ctx.varType), id(ctx.name), variableInit(ctx.variableInit()));
	}

	private StmtSet stmtSet(StmtSetContext ctx) {
		LExpr left = exprAssignable(ctx.left);
		Expr right;
		if (ctx.incOp != null || ctx.decOp != null) {
			Token op = ctx.incOp != null ? ctx.incOp : ctx.decOp;
			right = Ast.ExprBinary(pos(ctx), left.copy(), ctx.incOp != null ? WurstOperator.PLUS : WurstOperator.MINUS,
					Ast.ExprIntVal(pos(op), "1"));
		} else {
			right = expr(ctx.right);
			WurstOperator op = null;
			switch (ctx.assignOp.getType()) {
			case WurstParser.PLUS_EQ:
				op = WurstOperator.PLUS;
				break;
			case WurstParser.MINUS_EQ:
				op = WurstOperator.MINUS;
				break;
			case WurstParser.MULT_EQ:
				op = WurstOperator.MULT;
				break;
			case WurstParser.DIV_EQ:
				op = WurstOperator.DIV_REAL;
				break;
			default:
				break;
			}
			if (op != null) {
				right = Ast.ExprBinary(pos(ctx), left.copy(), op, right);
			}
		}
		return Ast.StmtSet(pos(ctx), left, right);
	}

	private LExpr exprAssignable(ExprAssignableContext ctx) {
		if (ctx.exprMemberVar() != null) {
			ExprMemberVarContext m = ctx.exprMemberVar();
			return memberVar(pos(m), expr(m.left), m.dots, m.varname, m.indexes());
		}
		return exprVarAccess(ctx.exprVarAccess());
	}

	private LExpr exprVarAccess(ExprVarAccessContext ctx) {
		if (ctx.indexes() != null) {
			return Ast.ExprVarArrayAccess(pos(ctx), id(ctx.varname), Ast.Indexes(expr(ctx.indexes().expr())));
		}
		return Ast.ExprVarAccess(pos(ctx), id(ctx.varname));
	}

	private LExpr memberVar(WPos source, Expr left, Token dots, Token name, IndexesContext indexes) {
		boolean dotDot = dots.getType() == WurstParser.DOTDOT;
		if (indexes != null) {
			Indexes ix = Ast.Indexes(expr(indexes.expr()));
			return dotDot ? Ast.ExprMemberArrayVarDotDot(source, left, id(name), ix)
					: Ast.ExprMemberArrayVarDot(source, left, id(name), ix);
		}
		return dotDot ? Ast.ExprMemberVarDotDot(source, left, id(name)) : Ast.ExprMemberVarDot(source, left, id(name));
	}

	// ---------------------------------------------------------------------------------------------
	// Expressions
	// ---------------------------------------------------------------------------------------------

	private OptExpr optExpr(ExprContext ctx) {
		return ctx == null ? Ast.NoExpr() : expr(ctx);
	}

	private Expr expr(ExprContext ctx) {
		if (ctx == null) {
			return Ast.ExprIncomplete(new WPos(file, 0, 0, 1, 1), "missing expression");
		}
		WPos p = pos(ctx);
		if (ctx.exprPrimary() != null) {
			return exprPrimary(ctx.exprPrimary());
		} else if (ctx.dotsCall != null) {
			Expr receiver = expr(ctx.receiver);
			TypeExprList typeArgs = typeArgs(ctx.typeArgs());
			Arguments args = arguments(ctx.argumentList());
			if (ctx.dotsCall.getType() == WurstParser.DOTDOT) {
				return Ast.ExprMemberMethodDotDot(p, receiver, id(ctx.funcName), typeArgs, args);
			}
			return Ast.ExprMemberMethodDot(p, receiver, id(ctx.funcName), typeArgs, args);
		} else if (ctx.dotsVar != null) {
			return memberVar(p, expr(ctx.receiver), ctx.dotsVar, ctx.varName, ctx.indexes());
		} else if (ctx.TYPEID() != null) {
			return Ast.ExprTypeId(p, expr(ctx.left));
		} else if (ctx.castToType != null) {
			return Ast.ExprCast(p, typeExpr(ctx.castToType), expr(ctx.left));
		} else if (ctx.instaneofType != null) {
			return Ast.ExprInstanceOf(p, typeExpr(ctx.instaneofType), expr(ctx.left));
		} else if (ctx.cond != null) {
			return Ast.ExprIfElse(p, expr(ctx.cond), expr(ctx.ifTrueExpr), expr(ctx.ifFalseExpr));
		} else if (ctx.op != null && ctx.left == null) {
			WurstOperator op = ctx.op.getType() == WurstParser.NOT ? WurstOperator.NOT : WurstOperator.UNARY_MINUS;
			return Ast.ExprUnary(p, op, expr(ctx.right));
		} else if (ctx.op != null) {
			return Ast.ExprBinary(p, expr(ctx.left), binaryOp(ctx.op), expr(ctx.right));
		}
		return Ast.ExprIncomplete(p, "incomplete expression");
	}

	private static WurstOperator binaryOp(Token op) {
		switch (op.getType()) {
		case WurstParser.MULT:
			return WurstOperator.MULT;
		case WurstParser.DIV_REAL:
			return WurstOperator.DIV_REAL;
		case WurstParser.MOD_REAL:
			return WurstOperator.MOD_REAL;
		case WurstParser.MOD:
			return WurstOperator.MOD_INT;
		case WurstParser.DIV:
			return WurstOperator.DIV_INT;
		case WurstParser.PLUS:
			return WurstOperator.PLUS;
		case WurstParser.MINUS:
			return WurstOperator.MINUS;
		case WurstParser.LESS_EQ:
			return WurstOperator.LESS_EQ;
		case WurstParser.LESS:
			return WurstOperator.LESS;
		case WurstParser.GREATER:
			return WurstOperator.GREATER;
		case WurstParser.GREATER_EQ:
			return WurstOperator.GREATER_EQ;
		case WurstParser.EQEQ:
			return WurstOperator.EQ;
		case WurstParser.NOT_EQ:
			return WurstOperator.NOTEQ;
		case WurstParser.AND:
			return WurstOperator.AND;
		case WurstParser.OR:
			return WurstOperator.OR;
		default:
			throw new IllegalArgumentException("not a binary operator: " + op.getText());
		}
	}

	private Expr exprPrimary(ExprPrimaryContext ctx) {
		WPos p = pos(ctx);
		if (ctx.exprFunctionCall() != null) {
			return exprFunctionCall(ctx.exprFunctionCall());
		} else if (ctx.exprNewObject() != null) {
			ExprNewObjectContext n = ctx.exprNewObject();
			return Ast.ExprNewObject(p, id(n.className), typeArgs(n.typeArgs()), arguments(n.argumentList()));
		} else if (ctx.exprClosure() != null) {
			ExprClosureContext c = ctx.exprClosure();
			return Ast.ExprClosure(p, pos(c.arrow), shortFormalParameters(c.shortFormalParameters()), expr(c.body));
		} else if (ctx.exprStatementsBlock() != null) {
			return Ast.ExprStatementsBlock(p, block(ctx.exprStatementsBlock().statementsBlock()));
		} else if (ctx.exprFuncRef() != null) {
			ExprFuncRefContext f = ctx.exprFuncRef();
			return Ast.ExprFuncRef(p, f.scopeName == null ? "" : f.scopeName.getText(), id(f.funcName));
		} else if (ctx.exprVarAccess() != null) {
			return exprVarAccess(ctx.exprVarAccess());
		} else if (ctx.atom != null) {
			switch (ctx.atom.getType()) {
			case WurstParser.INT:
				return Ast.ExprIntVal(p, ctx.atom.getText());
			case WurstParser.REAL:
				return Ast.ExprRealVal(p, ctx.atom.getText());
			case WurstParser.STRING:
				return Ast.ExprStringVal(p, stringValue(ctx.atom.getText()));
			case WurstParser.NULL:
				return Ast.ExprNull(p);
			case WurstParser.TRUE:
				return Ast.ExprBoolVal(p, true);
			case WurstParser.FALSE:
				return Ast.ExprBoolVal(p, false);
			case WurstParser.THIS:
				return Ast.ExprThis(p);
			default:
				return Ast.ExprSuper(p);
			}
		}
		return expr(ctx.expr());
	}

	private ExprFunctionCall exprFunctionCall(ExprFunctionCallContext ctx) {
		return Ast.ExprFunctionCall(pos(ctx), id(ctx.funcName), typeArgs(ctx.typeArgs()), arguments(ctx.argumentList()));
	}

	private WShortParameters shortFormalParameters(ShortFormalParametersContext ctx) {
		List<WShortParameter> result = new ArrayList<>();
		if (ctx != null) {
			for (ShortFormalParameterContext p : ctx.params) {
				result.add(Ast.WShortParameter(pos(p), Ast.Modifiers(), optTypeExpr(p.typeExpr()), id(p.name)));
			}
		}
		return Ast.WShortParameters(result);
	}

	private Arguments arguments(ArgumentListContext ctx) {
		List<Expr> result = new ArrayList<>();
		if (ctx != null) {
			for (ExprContext e : ctx.exprList().exprs) {
				result.add(expr(e));
			}
		}
		return Ast.Arguments(result);
	}

	private ExprList exprList(ExprListContext ctx) {
		List<Expr> result = new ArrayList<>();
		for (ExprContext e : ctx.exprs) {
			result.add(expr(e));
		}
		return Ast.ExprList(result);
	}
}
