/*
 * Grammar of Wurst: packages with indentation based blocks, plus the Jass declarations
 * (types, natives, globals blocks, functions) that may stand outside of packages.
 *
 * The lexer turns line structure into tokens itself (see the lexer members below):
 *  - NL          ends a logical line,
 *  - STARTBLOCK  follows NL when the next line is indented deeper,
 *  - ENDBLOCK    follows NL once for every indentation level that the next line leaves.
 * Blank lines and comment-only lines produce no tokens, newlines inside parentheses or
 * brackets are dropped, and a line that ends with an operator, or a line that starts with
 * '.' or '..', continues the previous line.
 *
 * Inside Jass declarations indentation has no meaning, so every Jass line end accepts the
 * block tokens that the lexer may have produced after it: NL (STARTBLOCK | ENDBLOCK)*.
 */
grammar Wurst;

// virtual tokens made by the lexer members; in a combined grammar their types live in WurstParser
tokens { STARTBLOCK, ENDBLOCK }

@lexer::members {
	/** Number of columns that a tab counts for when measuring indentation. */
	public static final int TAB_WIDTH = 4;

	/** Tokens ready to be handed to the parser. */
	private final java.util.ArrayDeque<Token> pendingTokens = new java.util.ArrayDeque<>();

	/** Indentation widths of the open blocks; the first entry is the base level of the file. */
	private final java.util.ArrayList<Integer> indentationStack = new java.util.ArrayList<>();

	/** For every open 'begin': the parenthesis depth outside of it and the indentation stack size at it. */
	private final java.util.ArrayList<int[]> openBeginBlocks = new java.util.ArrayList<>();

	/** Hidden tokens read after a held newline, emitted after that newline. */
	private final java.util.ArrayList<Token> heldHiddenTokens = new java.util.ArrayList<>();

	/** Number of open '(' and '[' since the last 'begin'; newlines are dropped while it is positive. */
	private int parenthesisDepth = 0;

	/** The last token emitted on the default channel, or null before the first one. */
	private Token lastEmittedToken = null;

	/** The newline that ends the current line, held until the first token of the next line is known. */
	private Token heldNewline = null;

	/** The EOF token once it was read; every later call returns it again. */
	private Token eofToken = null;

	@Override
	public Token nextToken() {
		while (pendingTokens.isEmpty()) {
			readNextRawToken();
		}
		return pendingTokens.poll();
	}

	@Override
	public void reset() {
		super.reset();
		pendingTokens.clear();
		indentationStack.clear();
		openBeginBlocks.clear();
		heldHiddenTokens.clear();
		parenthesisDepth = 0;
		lastEmittedToken = null;
		heldNewline = null;
		eofToken = null;
	}

	/** Reads one token from the generated lexer and puts the resulting tokens into pendingTokens. */
	private void readNextRawToken() {
		if (eofToken != null) {
			pendingTokens.add(eofToken);
			return;
		}
		Token t = super.nextToken();
		int type = t.getType();
		if (type == NL) {
			if (parenthesisDepth > 0
					|| (lastEmittedToken != null && isContinuationOperator(lastEmittedToken.getType()))) {
				// the logical line goes on
				return;
			}
			// a later newline (after blank or comment-only lines) replaces the held one
			heldNewline = t;
			return;
		}
		if (type != Token.EOF && t.getChannel() != Token.DEFAULT_CHANNEL) {
			if (heldNewline != null || lastEmittedToken == null) {
				heldHiddenTokens.add(t);
			} else {
				pendingTokens.add(t);
			}
			return;
		}
		if (type == Token.EOF) {
			if (lastEmittedToken != null) {
				pendingTokens.add(heldNewline != null ? heldNewline : createVirtualToken(NL, t));
				heldNewline = null;
				flushHiddenTokens();
				while (indentationStack.size() > 1) {
					indentationStack.remove(indentationStack.size() - 1);
					pendingTokens.add(createVirtualToken(WurstParser.ENDBLOCK, t));
				}
			} else {
				flushHiddenTokens();
			}
			eofToken = t;
			pendingTokens.add(t);
			return;
		}
		if (lastEmittedToken == null) {
			// first token of the file: its indentation is the base level
			indentationStack.add(heldNewline != null ? indentationOf(heldNewline) : leadingIndentation(t));
			heldNewline = null;
			flushHiddenTokens();
		} else if (heldNewline != null) {
			Token newline = heldNewline;
			heldNewline = null;
			if (type == DOT || type == DOTDOT) {
				// a line starting with '.' or '..' continues the previous line
				flushHiddenTokens();
			} else {
				pendingTokens.add(newline);
				flushHiddenTokens();
				if (type == END && !openBeginBlocks.isEmpty()) {
					// 'end' closes exactly the blocks opened since the matching 'begin'
					int size = openBeginBlocks.get(openBeginBlocks.size() - 1)[1];
					while (indentationStack.size() > size) {
						indentationStack.remove(indentationStack.size() - 1);
						pendingTokens.add(createVirtualToken(WurstParser.ENDBLOCK, t));
					}
				} else {
					handleIndentation(indentationOf(newline), t);
				}
			}
		}
		pendingTokens.add(t);
		lastEmittedToken = t;
		switch (type) {
			case LPAR:
			case LSQUARE:
				parenthesisDepth++;
				break;
			case RPAR:
			case RSQUARE:
				if (parenthesisDepth > 0) {
					parenthesisDepth--;
				}
				break;
			case BEGIN:
				openBeginBlocks.add(new int[] { parenthesisDepth, indentationStack.size() });
				parenthesisDepth = 0;
				break;
			case END:
				if (!openBeginBlocks.isEmpty()) {
					parenthesisDepth = openBeginBlocks.remove(openBeginBlocks.size() - 1)[0];
				}
				break;
			default:
				break;
		}
	}

	/** Emits STARTBLOCK or ENDBLOCK tokens for a line with the given indentation, before token at. */
	private void handleIndentation(int indentation, Token at) {
		int top = indentationStack.get(indentationStack.size() - 1);
		if (indentation > top) {
			indentationStack.add(indentation);
			pendingTokens.add(createVirtualToken(WurstParser.STARTBLOCK, at));
			return;
		}
		while (indentationStack.size() > 1 && indentation < top) {
			indentationStack.remove(indentationStack.size() - 1);
			pendingTokens.add(createVirtualToken(WurstParser.ENDBLOCK, at));
			top = indentationStack.get(indentationStack.size() - 1);
		}
		if (indentation < top) {
			// below the base level of the file: that becomes the new base level
			indentationStack.set(indentationStack.size() - 1, indentation);
		} else if (indentation > top) {
			// between two open levels: a new level, which the parser reports where it is wrong
			indentationStack.add(indentation);
			pendingTokens.add(createVirtualToken(WurstParser.STARTBLOCK, at));
		}
	}

	private void flushHiddenTokens() {
		pendingTokens.addAll(heldHiddenTokens);
		heldHiddenTokens.clear();
	}

	/** A token without text, placed at the start of token at. */
	private Token createVirtualToken(int type, Token at) {
		CommonToken result = new CommonToken(_tokenFactorySourcePair, type, Token.DEFAULT_CHANNEL,
				at.getStartIndex(), at.getStartIndex() - 1);
		result.setLine(at.getLine());
		result.setCharPositionInLine(at.getCharPositionInLine());
		result.setText("");
		return result;
	}

	/** Width of the whitespace at the end of a newline token, which is the indentation of the next line. */
	private static int indentationOf(Token newline) {
		String text = newline.getText();
		int lineStart = Math.max(text.lastIndexOf('\n'), text.lastIndexOf('\r')) + 1;
		return whitespaceWidth(text, lineStart);
	}

	/** Indentation of the line of a token that no newline precedes (the first line of the input). */
	private int leadingIndentation(Token t) {
		if (t.getStartIndex() <= 0) {
			return 0;
		}
		String text = _input.getText(org.antlr.v4.runtime.misc.Interval.of(0, t.getStartIndex() - 1));
		int lineStart = Math.max(text.lastIndexOf('\n'), text.lastIndexOf('\r')) + 1;
		return whitespaceWidth(text, lineStart);
	}

	private static int whitespaceWidth(String text, int from) {
		int width = 0;
		for (int i = from; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == ' ') {
				width++;
			} else if (c == '\t') {
				width += TAB_WIDTH;
			} else {
				break;
			}
		}
		return width;
	}

	/** True when character c, right after the '.' of a number, makes that '.' a member access instead. */
	private static boolean startsMemberAccess(int c) {
		return c == '.' || c == '_' || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	/** Tokens which, at the end of a line, make the next line part of the same logical line. */
	public static boolean isContinuationOperator(int type) {
		switch (type) {
			case PLUS:
			case MINUS:
			case MULT:
			case DIV_REAL:
			case MOD_REAL:
			case MOD:
			case DIV:
			case AND:
			case OR:
			case NOT:
			case EQ:
			case NOT_EQ:
			case LESS_EQ:
			case GREATER_EQ:
			case EQEQ:
			case PLUS_EQ:
			case MINUS_EQ:
			case MULT_EQ:
			case DIV_EQ:
			case COMMA:
			case DOT:
			case DOTDOT:
			case QUESTION:
			case COLON:
			case PIPE:
				return true;
			default:
				return false;
		}
	}
}

// ---------------------------------------------------------------------------------------------
// Compilation units
// ---------------------------------------------------------------------------------------------

compilationUnit
	: decls+=topLevelDeclaration* EOF
	;

topLevelDeclaration
	: wpackage
	| jassTopLevelDeclaration
	;

// ---------------------------------------------------------------------------------------------
// Jass
// ---------------------------------------------------------------------------------------------

jassTopLevelDeclaration
	: jassGlobalsBlock
	| jassFuncDef
	| jassTypeDecl
	| jassNativeDecl
	;

jassGlobalsBlock
	: 'globals' NL (STARTBLOCK | ENDBLOCK)*
	  vars+=jassGlobalDecl*
	  'endglobals' NL (STARTBLOCK | ENDBLOCK)*
	;

jassGlobalDecl
	: constant='constant'? typeExpr name=ID ('=' initial=expr)? NL (STARTBLOCK | ENDBLOCK)*
	;

jassFuncDef
	: constant='constant'? 'function' jassFuncSignature NL (STARTBLOCK | ENDBLOCK)*
	  jassLocals+=jassLocal*
	  jassStatements
	  'endfunction' NL (STARTBLOCK | ENDBLOCK)*
	;

jassLocal
	: 'local' typeExpr name=ID ('=' initial=expr)? NL (STARTBLOCK | ENDBLOCK)*
	;

jassStatements
	: stmts+=jassStatement*
	;

jassStatement
	: jassStatementIf
	| jassStatementLoop
	| jassStatementExithwhen
	| jassStatementReturn
	| jassStatementSet
	| jassStatementCall
	;

jassStatementIf
	: 'if' cond=expr 'then' NL (STARTBLOCK | ENDBLOCK)*
	  thenStatements=jassStatements
	  jassElseIfs
	;

jassElseIfs
	: 'elseif' cond=expr 'then' NL (STARTBLOCK | ENDBLOCK)* thenStatements=jassStatements jassElseIfs
	| 'else' NL (STARTBLOCK | ENDBLOCK)* elseStmts=jassStatements 'endif' NL (STARTBLOCK | ENDBLOCK)*
	| 'endif' NL (STARTBLOCK | ENDBLOCK)*
	;

jassStatementLoop
	: 'loop' NL (STARTBLOCK | ENDBLOCK)*
	  jassStatements
	  'endloop' NL (STARTBLOCK | ENDBLOCK)*
	;

jassStatementExithwhen
	: 'exitwhen' cond=expr NL (STARTBLOCK | ENDBLOCK)*
	;

jassStatementReturn
	: 'return' expr? NL (STARTBLOCK | ENDBLOCK)*
	;

jassStatementSet
	: 'set' left=exprAssignable '=' right=expr NL (STARTBLOCK | ENDBLOCK)*
	;

jassStatementCall
	: 'call' exprFunctionCall NL (STARTBLOCK | ENDBLOCK)*
	;

jassNativeDecl
	: constant='constant'? 'native' jassFuncSignature NL (STARTBLOCK | ENDBLOCK)*
	;

jassFuncSignature
	: name=ID 'takes' ('nothing' | args+=formalParameter (',' args+=formalParameter)*)
	  'returns' ('nothing' | returnType=typeExpr)
	;

jassTypeDecl
	: 'type' name=ID 'extends' extended=typeExpr NL (STARTBLOCK | ENDBLOCK)*
	;

// ---------------------------------------------------------------------------------------------
// Packages and their entities
// ---------------------------------------------------------------------------------------------

wpackage
	: modifiersWithDoc 'package' name=ID NL
	  imports+=wImport*
	  entities+=entity*
	  ('endpackage' NL)?
	;

wImport
	: 'import' isPublic='public'? isInitLater='initlater'? importedPackage=ID NL
	;

entity
	: nativeType
	| varDef
	| initBlock
	| nativeDef
	| funcDef
	| extensionFuncDef
	| classDef
	| typeclassDef
	| enumDef
	| moduleDef
	| interfaceDef
	| tupleDef
	;

interfaceDef
	: modifiersWithDoc 'interface' name=ID typeParams
	  ('extends' extended+=typeExpr (',' extended+=typeExpr)*)? NL
	  (STARTBLOCK classSlots ENDBLOCK)?
	;

classDef
	: modifiersWithDoc 'class' name=ID typeParams
	  ('extends' extended=typeExpr)?
	  ('implements' implemented+=typeExpr (',' implemented+=typeExpr)*)? NL
	  (STARTBLOCK classSlots ENDBLOCK)?
	;

typeclassDef
	: modifiersWithDoc 'typeclass' name=ID typeParams
	  ('extends' extended+=typeExpr (',' extended+=typeExpr)*)? NL
	  (STARTBLOCK classSlots ENDBLOCK)?
	;

enumDef
	: modifiersWithDoc 'enum' name=ID NL
	  (STARTBLOCK (enumMembers+=ID (',' enumMembers+=ID)* NL)* ENDBLOCK)?
	;

moduleDef
	: modifiersWithDoc 'module' name=ID typeParams NL
	  (STARTBLOCK classSlots ENDBLOCK)?
	;

classSlots
	: slots+=classSlot*
	;

classSlot
	: constructorDef
	| moduleUse
	| ondestroyDef
	| varDef
	| funcDef
	| classDef
	;

constructorDef
	: modifiersWithDoc 'construct' formalParameters NL
	  (STARTBLOCK superCall? stmts=statements ENDBLOCK)?
	;

superCall
	: 'super' superArgs=argumentList NL
	;

moduleUse
	: 'use' moduleName=ID typeArgs NL
	;

ondestroyDef
	: 'ondestroy' NL statementsBlock?
	;

funcDef
	: modifiersWithDoc 'function' funcSignature NL statementsBlock?
	;

modifiersWithDoc
	: (hotdocComment NL)? modifiers+=modifier*
	;

modifier
	: modType=(
		'public'
		| 'private'
		| 'protected'
		| 'publicread'
		| 'static'
		| 'override'
		| 'abstract'
		| 'constant'
	  )
	| annotation NL?
	;

annotation
	: ANNOTATION argumentList?
	;

hotdocComment
	: HOTDOC_COMMENT
	;

funcSignature
	: name=ID typeParams formalParameters ('returns' returnType=typeExpr)?
	;

formalParameters
	: '(' (params+=formalParameter (',' params+=formalParameter)*)? ')'
	;

formalParameter
	: vararg='vararg'? typeExpr name=ID
	;

typeExpr
	: thistype='thistype'
	| typeName=ID typeArgs
	| scopeType=typeExpr '.' typeName=ID typeArgs
	| typeExpr 'array' ('[' arraySizes+=expr ']')*
	;

varDef
	: modifiersWithDoc
	  (('var' | 'let') varType=typeExpr? | varType=typeExpr)?
	  name=ID variableInit? NL
	;

variableInit
	: '=' (initial=expr | arrayInit)
	;

arrayInit
	: '[' exprList ']'
	;

// ---------------------------------------------------------------------------------------------
// Statements
// ---------------------------------------------------------------------------------------------

statements
	: stmts+=statement*
	;

statementsBlock
	: STARTBLOCK statements ENDBLOCK
	;

statement
	: stmtIf
	| stmtWhile
	| stmtForLoop
	| stmtSwitch
	| (localVarDef | stmtSet | stmtReturn | expr) externalLambda
	| (localVarDef | stmtSet | stmtReturn | stmtBreak | stmtSkip | exprDestroy | expr) NL
	;

externalLambda
	: shortFormalParameters? '->' NL statementsBlock
	;

exprDestroy
	: 'destroy' destroyedObj=expr
	;

stmtReturn
	: 'return' expr?
	;

stmtIf
	: 'if' cond=expr NL thenStatements=statementsBlock? elseStatements?
	;

elseStatements
	: 'else' stmtIf
	| 'else' NL statementsBlock?
	;

stmtSwitch
	: 'switch' expr NL
	  (STARTBLOCK cases+=switchCase* switchDefaultCase? ENDBLOCK)?
	;

switchCase
	: 'case' caseExprs+=expr ('|' caseExprs+=expr)* NL statementsBlock?
	;

switchDefaultCase
	: 'default' NL statementsBlock?
	;

stmtWhile
	: 'while' cond=expr NL statementsBlock?
	;

localVarDef
	: ('var' | 'let' | 'local') varType=typeExpr? name=ID variableInit?
	| varType=typeExpr name=ID variableInit?
	;

localVarDefInline
	: varType=typeExpr? name=ID
	;

stmtSet
	: left=exprAssignable
	  ( assignOp=('=' | '+=' | '-=' | '*=' | '/=') right=expr
	  | incOp='++'
	  | decOp='--'
	  )
	;

exprAssignable
	: exprMemberVar
	| exprVarAccess
	;

exprMemberVar
	: left=expr dots=('.' | '..') varname=ID indexes?
	;

exprVarAccess
	: varname=ID indexes?
	;

indexes
	: '[' expr ']'
	;

stmtForLoop
	: forRangeLoop
	| forIteratorLoop
	;

forRangeLoop
	: 'for' loopVar=localVarDefInline '=' fromExpr=expr direction=('to' | 'downto') toExpr=expr
	  ('step' stepExpr=expr)? NL statementsBlock?
	;

forIteratorLoop
	: 'for' loopVar=localVarDefInline iterStr=('in' | 'from') iteratedExpr=expr NL statementsBlock?
	;

stmtBreak
	: 'break'
	;

stmtSkip
	: 'skip'
	;

// ---------------------------------------------------------------------------------------------
// Expressions
// ---------------------------------------------------------------------------------------------

expr
	: exprPrimary
	| receiver=expr dotsCall=('.' | '..') funcName=ID typeArgs argumentList
	| receiver=expr dotsVar=('.' | '..') varName=ID indexes?
	| left=expr '.' 'typeId'
	| left=expr 'castTo' castToType=typeExpr
	| left=expr 'instanceof' instaneofType=typeExpr
	| op='-' right=expr
	| left=expr op=('*' | '/' | '%' | 'mod' | 'div') right=expr
	| left=expr op=('+' | '-') right=expr
	| left=expr op=('<=' | '<' | '>' | '>=') right=expr
	| left=expr op=('==' | '!=') right=expr
	| op='not' right=expr
	| left=expr op='and' right=expr
	| left=expr op='or' right=expr
	| <assoc=right> cond=expr '?' ifTrueExpr=expr ':' ifFalseExpr=expr
	;

exprPrimary
	: exprFunctionCall
	| exprNewObject
	| exprClosure
	| exprStatementsBlock
	| exprFuncRef
	| exprVarAccess
	| atom=(INT | REAL | STRING | 'null' | 'true' | 'false' | 'this' | 'super' | 'thistype')
	| '(' expr ')'
	;

exprFuncRef
	: 'function' (scopeName=ID '.')? funcName=ID
	;

exprStatementsBlock
	: 'begin' NL statementsBlock? 'end'
	;

argumentList
	: '(' exprList ')'
	;

exprFunctionCall
	: funcName=ID typeArgs argumentList
	;

exprNewObject
	: 'new' className=ID typeArgs argumentList?
	;

exprClosure
	: shortFormalParameters arrow='->' body=expr
	;

shortFormalParameters
	: '(' (params+=shortFormalParameter (',' params+=shortFormalParameter)*)? ')'
	| params+=shortFormalParameter
	;

shortFormalParameter
	: typeExpr? name=ID
	;

typeParams
	: ('<' params+=typeParam (',' params+=typeParam)* '>')?
	;

typeParam
	: name=ID typeParamConstraints?
	;

typeParamConstraints
	: ':' constraints+=typeExpr ('and' constraints+=typeExpr)*
	;

typeArgs
	: ('<' args+=typeExpr (',' args+=typeExpr)* '>')?
	;

exprList
	: (exprs+=expr (',' exprs+=expr)*)?
	;

nativeType
	: 'type' name=ID ('extends' extended=typeExpr)? NL
	;

initBlock
	: 'init' NL statementsBlock?
	;

nativeDef
	: modifiersWithDoc 'native' funcSignature NL
	;

tupleDef
	: modifiersWithDoc 'tuple' name=ID formalParameters NL
	;

extensionFuncDef
	: modifiersWithDoc 'function' receiverType=typeExpr '.' funcSignature NL statementsBlock?
	;

// ---------------------------------------------------------------------------------------------
// Lexer
// ---------------------------------------------------------------------------------------------

// Wurst keywords
PACKAGE : 'package' ;
ENDPACKAGE : 'endpackage' ;
IMPORT : 'import' ;
INITLATER : 'initlater' ;
PUBLIC : 'public' ;
PRIVATE : 'private' ;
PROTECTED : 'protected' ;
PUBLICREAD : 'publicread' ;
STATIC : 'static' ;
OVERRIDE : 'override' ;
ABSTRACT : 'abstract' ;
CONSTANT : 'constant' ;
VARARG : 'vararg' ;
INIT : 'init' ;
CLASS : 'class' ;
INTERFACE : 'interface' ;
TYPECLASS : 'typeclass' ;
MODULE : 'module' ;
USE : 'use' ;
ENUM : 'enum' ;
TUPLE : 'tuple' ;
EXTENDS : 'extends' ;
IMPLEMENTS : 'implements' ;
CONSTRUCT : 'construct' ;
ONDESTROY : 'ondestroy' ;
FUNCTION : 'function' ;
RETURNS : 'returns' ;
NATIVE : 'native' ;
TYPE : 'type' ;
THISTYPE : 'thistype' ;
ARRAY : 'array' ;
VAR : 'var' ;
LET : 'let' ;
LOCAL : 'local' ;
IF : 'if' ;
ELSE : 'else' ;
WHILE : 'while' ;
FOR : 'for' ;
IN : 'in' ;
FROM : 'from' ;
TO : 'to' ;
DOWNTO : 'downto' ;
STEP : 'step' ;
SWITCH : 'switch' ;
CASE : 'case' ;
DEFAULT : 'default' ;
RETURN : 'return' ;
BREAK : 'break' ;
SKIP_ : 'skip' ;
DESTROY : 'destroy' ;
NEW : 'new' ;
THIS : 'this' ;
SUPER : 'super' ;
NULL : 'null' ;
TRUE : 'true' ;
FALSE : 'false' ;
BEGIN : 'begin' ;
END : 'end' ;
AND : 'and' ;
OR : 'or' ;
NOT : 'not' ;
MOD : 'mod' ;
DIV : 'div' ;
CASTTO : 'castTo' ;
INSTANCEOF : 'instanceof' ;
TYPEID : 'typeId' ;

// Jass keywords
GLOBALS : 'globals' ;
ENDGLOBALS : 'endglobals' ;
ENDFUNCTION : 'endfunction' ;
TAKES : 'takes' ;
NOTHING : 'nothing' ;
SET : 'set' ;
CALL : 'call' ;
THEN : 'then' ;
ELSEIF : 'elseif' ;
ENDIF : 'endif' ;
LOOP : 'loop' ;
EXITWHEN : 'exitwhen' ;
ENDLOOP : 'endloop' ;

// operators and punctuation
ARROW : '->' ;
PLUS_PLUS : '++' ;
MINUS_MINUS : '--' ;
PLUS_EQ : '+=' ;
MINUS_EQ : '-=' ;
MULT_EQ : '*=' ;
DIV_EQ : '/=' ;
EQEQ : '==' ;
NOT_EQ : '!=' ;
LESS_EQ : '<=' ;
GREATER_EQ : '>=' ;
LESS : '<' ;
GREATER : '>' ;
EQ : '=' ;
PLUS : '+' ;
MINUS : '-' ;
MULT : '*' ;
DIV_REAL : '/' ;
MOD_REAL : '%' ;
DOTDOT : '..' ;
DOT : '.' ;
COMMA : ',' ;
LPAR : '(' ;
RPAR : ')' ;
LSQUARE : '[' ;
RSQUARE : ']' ;
QUESTION : '?' ;
COLON : ':' ;
PIPE : '|' ;

ANNOTATION : '@' [a-zA-Z_] [a-zA-Z0-9_]* ;

ID : [a-zA-Z_] [a-zA-Z0-9_]* ;

// '5.abs()' is a call on the integer 5: a '.' followed by a name or another '.' is not part of the number
REAL
	: [0-9]+ '.' [0-9]+
	| [0-9]+ '.' { !startsMemberAccess(_input.LA(1)) }?
	| '.' [0-9]+
	;

INT
	: [0-9]+
	| '0' [xX] [0-9a-fA-F]+
	| '$' [0-9a-fA-F]+
	| '\'' ( '\\' . | ~['\\\r\n] )+ '\''
	;

STRING : '"' ( '\\' . | ~["\\] )* '"' ;

// a newline together with the indentation of the next line; the lexer members turn it into NL,
// STARTBLOCK and ENDBLOCK tokens or drop it
NL : ( '\r'? '\n' | '\r' ) [ \t]* ;

// documentation comments are hidden like other comments; the tree builder attaches each one to the
// declaration that follows it
HOTDOC_COMMENT : '/**' .*? '*/' -> channel(HIDDEN) ;

ML_COMMENT : '/*' .*? '*/' -> channel(HIDDEN) ;

LINE_COMMENT : '//' ~[\r\n]* -> channel(HIDDEN) ;

WS : [ \t\f]+ -> skip ;
