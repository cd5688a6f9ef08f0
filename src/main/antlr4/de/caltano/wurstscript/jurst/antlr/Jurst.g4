/*
 * Grammar of the Jass-flavoured syntax (.jurst, and plain .j files).
 *
 * Blocks are closed by explicit end keywords instead of indentation. Newlines
 * separate declarations and statements (token NL); inside parentheses and
 * brackets a newline is hidden, so argument lists may span several lines
 * ('begin' ... 'end' opens a fresh statement context inside them).
 * Comments are hidden; the tree builder attaches each hotdoc comment to the
 * declaration that follows it.
 */
grammar Jurst;

@lexer::members {
	/** Open '(' and '[' of the current statement context. */
	private int nesting = 0;
	/** Saved nesting of enclosing contexts, one entry per open 'begin'. */
	private final java.util.ArrayDeque<Integer> nestingStack = new java.util.ArrayDeque<>();

	private void open() {
		nesting++;
	}

	private void close() {
		if (nesting > 0) {
			nesting--;
		}
	}

	private void beginBlock() {
		nestingStack.push(nesting);
		nesting = 0;
	}

	private void endBlock() {
		if (!nestingStack.isEmpty()) {
			nesting = nestingStack.pop();
		}
	}

	/** True when character c, right after the '.' of a number, makes that '.' a member access instead. */
	private static boolean startsMemberAccess(int c) {
		return c == '.' || c == '_' || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}
}

// ---------------------------------------------------------------------------
// compilation unit
// ---------------------------------------------------------------------------

compilationUnit
	: NL* (decls+=topLevelDeclaration NL*)* EOF
	;

topLevelDeclaration
	: wpackage
	| jassTopLevelDeclaration
	;

// ---------------------------------------------------------------------------
// plain Jass
// ---------------------------------------------------------------------------

jassTopLevelDeclaration
	: jassGlobalsBlock
	| jassFuncDef
	| jassNativeDecl
	| jassTypeDecl
	;

jassGlobalsBlock
	: 'globals' NL+ (globals+=jassGlobalDecl NL+)* 'endglobals'
	;

jassGlobalDecl
	: constant='constant'? varType=typeExpr name=id ('=' initial=expr)?
	;

jassFuncDef
	: constant='constant'? 'function' signature=jassFuncSignature NL+
	  (localDecls+=jassLocal NL+)*
	  body=jassStatements
	  'endfunction'
	;

jassLocal
	: 'local' varType=typeExpr name=id ('=' initial=expr)?
	;

jassStatements
	: (stmts+=jassStatement NL+)*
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
	: 'if' cond=expr 'then' NL+ thenStatements=jassStatements elseIfs=jassElseIfs
	;

jassElseIfs
	: 'elseif' cond=expr 'then' NL+ thenStatements=jassStatements elseIfs=jassElseIfs
	| 'else' NL+ elseStmts=jassStatements 'endif'
	| 'endif'
	;

jassStatementLoop
	: 'loop' NL+ body=jassStatements 'endloop'
	;

jassStatementExithwhen
	: 'exitwhen' cond=expr
	;

jassStatementReturn
	: 'return' returnedExpr=expr?
	;

jassStatementSet
	: 'set' left=exprVarAccess '=' right=expr
	;

jassStatementCall
	: 'call' call=exprFunctionCall
	;

jassNativeDecl
	: constant='constant'? 'native' signature=jassFuncSignature
	;

jassFuncSignature
	: name=id 'takes' ('nothing' | args+=formalParameter (',' args+=formalParameter)*)
	  'returns' ('nothing' | returnType=typeExpr)
	;

jassTypeDecl
	: 'type' name=id 'extends' extended=typeExpr
	;

// ---------------------------------------------------------------------------
// packages and their entities
// ---------------------------------------------------------------------------

wpackage
	: modifiers=modifiersWithDoc ('package' | 'library') name=id
	  (('requires' | 'uses' | 'needs') requires+=id (',' requires+=id)*)? NL+
	  (imports+=wImport NL+)*
	  (entities+=entity NL+)*
	  ('endpackage' | 'endlibrary')
	;

wImport
	: 'import' isPublic='public'? isInitLater='initlater'? importedPackage=id
	;

entity
	: nativeType
	| funcDef
	| functionInterfaceDef
	| extensionFuncDef
	| globalsBlock
	| initBlock
	| nativeDef
	| classDef
	| enumDef
	| moduleDef
	| interfaceDef
	| tupleDef
	| varDef
	;

globalsBlock
	: 'globals' NL+ (vars+=varDef NL+)* 'endglobals'
	;

interfaceDef
	: modifiers=modifiersWithDoc 'interface' name=id typeParameters=typeParams
	  ('extends' extended+=typeExpr (',' extended+=typeExpr)*)?
	  slots=classSlots
	  'endinterface'
	;

classDef
	: modifiers=modifiersWithDoc ('class' | 'struct') name=id typeParameters=typeParams
	  ('extends' extended=typeExpr)?
	  ('implements' implemented+=typeExpr (',' implemented+=typeExpr)*)?
	  slots=classSlots
	  ('endclass' | 'endstruct')
	;

enumDef
	: modifiers=modifiersWithDoc 'enum' name=id NL+
	  (enumMembers+=id NL+)*
	  'endenum'
	;

moduleDef
	: modifiers=modifiersWithDoc 'module' name=id typeParameters=typeParams
	  slots=classSlots
	  'endmodule'
	;

classSlots
	: NL+ (slots+=classSlot NL+)*
	;

classSlot
	: constructorDef
	| moduleUse
	| ondestroyDef
	| classDef
	| funcDef
	| varDef
	;

constructorDef
	: modifiers=modifiersWithDoc 'construct' params=formalParameters
	  (NL+ 'super' '(' superArgs=exprList? ')')?
	  body=statementsBlock
	  'endconstruct'
	;

moduleUse
	: ('use' | 'implement') moduleName=id typeArgs
	;

ondestroyDef
	: 'ondestroy' body=statementsBlock 'endondestroy'
	;

funcDef
	: modifiers=modifiersWithDoc ('function' | 'method') sig=funcSignature
	  (body=statementsBlock ('endfunction' | 'endmethod'))?
	;

functionInterfaceDef
	: modifiers=modifiersWithDoc 'function' 'interface' sig=funcSignature
	;

modifiersWithDoc
	: (doc=hotdocComment NL*)? (modifiers+=modifier NL*)*
	;

modifier
	: modType=( 'public'
	          | 'private'
	          | 'protected'
	          | 'publicread'
	          | 'static'
	          | 'override'
	          | 'abstract'
	          | 'constant'
	          )
	| anno=annotation
	;

annotation
	: ANNOTATION ('(' annotationArgs=exprList? ')')?
	;

hotdocComment
	: HOTDOC_COMMENT
	;

funcSignature
	: name=id typeParameters=typeParams params=formalParameters
	  ('returns' ('nothing' | returnType=typeExpr))?
	;

formalParameters
	: '(' (params+=formalParameter (',' params+=formalParameter)*)? ')'
	| 'takes' ('nothing' | params+=formalParameter (',' params+=formalParameter)*)
	;

formalParameter
	: vararg='vararg'? paramType=typeExpr? name=id
	;

typeExpr
	: thistype='thistype'
	| typeName=id typeArguments=typeArgs
	| scopeType=typeExpr '.' typeName=id typeArguments=typeArgs
	| typeExpr 'array' ('[' arraySize=expr ']')?
	;

varDef
	: modifiers=modifiersWithDoc
	  ('var' | 'let' | varType=typeExpr)?
	  name=id
	  ('=' (initial=expr | '[' arrayInit=exprList? ']'))?
	;

// ---------------------------------------------------------------------------
// statements
// ---------------------------------------------------------------------------

statements
	: (stmts+=statement NL+)*
	;

statementsBlock
	: NL+ stmts=statements
	;

statement
	: stmtIf
	| stmtWhile
	| stmtLoop
	| stmtExitwhen
	| stmtForLoop
	| stmtBreak
	| stmtSkip
	| stmtReturn
	| stmtSwitch
	| localVarDef
	| exprDestroy
	| stmtSet
	| stmtCall
	;

stmtLoop
	: 'loop' body=statementsBlock 'endloop'
	;

stmtExitwhen
	: 'exitwhen' cond=expr
	;

exprDestroy
	: 'destroy' destroyedObj=expr
	;

stmtReturn
	: 'return' returnedObj=expr?
	;

stmtIf
	: 'if' cond=expr 'then' thenStatements=statementsBlock elseStatements
	;

elseStatements
	: 'elseif' cond=expr 'then' thenStatements=statementsBlock elseStmts=elseStatements
	| 'else' elseBlock=statementsBlock 'endif'
	| 'endif'
	;

stmtSwitch
	: 'switch' selector=expr NL+
	  (cases+=switchCase)*
	  defaultCase=switchDefaultCase?
	  'endswitch'
	;

switchCase
	: 'case' caseExprs=exprList body=statementsBlock
	;

switchDefaultCase
	: 'default' body=statementsBlock
	;

stmtWhile
	: 'while' cond=expr 'do'? body=statementsBlock 'endwhile'
	;

localVarDef
	: ('local' | 'var' | 'let') varType=typeExpr? name=id
	  ('=' (initial=expr | '[' arrayInit=exprList? ']'))?
	;

localVarDefInline
	: varType=typeExpr? name=id
	;

stmtSet
	: 'set'? updatedExpr=exprAssignable
	  ( assignOp=('=' | '+=' | '-=' | '*=' | '/=') right=expr
	  | incOp=('++' | '--')
	  )
	;

exprAssignable
	: exprMemberVar
	| exprVarAccess
	;

exprMemberVar
	: left=expr dots=('.' | '..') varName=id arrayIndexes=indexes?
	;

exprVarAccess
	: varName=id arrayIndexes=indexes?
	;

indexes
	: '[' index=expr ']'
	;

stmtCall
	: 'call'? ( exprMemberMethod
	          | exprFunctionCall
	          | exprNewObject
	          )
	;

exprMemberMethod
	: receiver=expr dots=('.' | '..') funcName=id typeArguments=typeArgs '(' args=exprList? ')'
	;

// ---------------------------------------------------------------------------
// expressions (alternatives from the tightest to the loosest binding)
// ---------------------------------------------------------------------------

expr
	: exprPrimary
	| receiver=expr dots=('.' | '..') funcName=id typeArguments=typeArgs '(' args=exprList? ')'
	| left=expr dots=('.' | '..') varName=id arrayIndexes=indexes?
	| left=expr '.' 'typeId'
	| left=expr 'castTo' castToType=typeExpr
	| left=expr 'instanceof' instanceofType=typeExpr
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
	| atom=( INT
	       | REAL
	       | STRING
	       | 'null'
	       | 'true'
	       | 'false'
	       | 'this'
	       | 'super'
	       | 'thistype'
	       )
	| '(' inner=expr ')'
	;

exprFuncRef
	: 'function' (scopeName=id '.')? funcName=id
	;

exprStatementsBlock
	: 'begin' body=statementsBlock 'end'
	;

exprFunctionCall
	: funcName=id typeArguments=typeArgs '(' args=exprList? ')'
	;

exprNewObject
	: 'new' className=id typeArguments=typeArgs ('(' args=exprList? ')')?
	;

exprClosure
	: params=formalParameters arrow='->' implementation=expr
	;

typeParams
	: ('<' params+=typeParam (',' params+=typeParam)* '>')?
	;

typeParam
	: name=id
	;

stmtForLoop
	: forRangeLoop
	| forIteratorLoop
	;

forRangeLoop
	: 'for' loopVar=localVarDefInline '=' fromExpr=expr direction=('to' | 'downto') toExpr=expr
	  ('step' stepExpr=expr)?
	  body=statementsBlock
	  'endfor'
	;

forIteratorLoop
	: 'for' loopVar=localVarDefInline iterStyle=('in' | 'from') iteratorExpr=expr
	  body=statementsBlock
	  'endfor'
	;

stmtBreak
	: 'break'
	;

stmtSkip
	: 'skip'
	;

typeArgs
	: ('<' args+=typeExpr (',' args+=typeExpr)* '>')?
	;

exprList
	: exprs+=expr (',' exprs+=expr)*
	;

nativeType
	: ('nativetype' | 'type') name=id ('extends' extended=typeExpr)?
	;

initBlock
	: 'init' body=statementsBlock 'endinit'
	;

nativeDef
	: modifiers=modifiersWithDoc 'native' sig=funcSignature
	;

tupleDef
	: modifiers=modifiersWithDoc 'tuple' name=id params=formalParameters
	;

extensionFuncDef
	: modifiers=modifiersWithDoc 'function' receiverType=typeExpr '.' sig=funcSignature
	  body=statementsBlock
	  'endfunction'
	;

/** Names; the words that are keywords only inside a package header or an import are names elsewhere. */
id
	: ID
	| 'requires'
	| 'uses'
	| 'needs'
	| 'initlater'
	;

// ---------------------------------------------------------------------------
// lexer
// ---------------------------------------------------------------------------

LPAR : '(' { open(); } ;
RPAR : ')' { close(); } ;
LSQUARE : '[' { open(); } ;
RSQUARE : ']' { close(); } ;
BEGIN : 'begin' { beginBlock(); } ;
END : 'end' { endBlock(); } ;

NL : '\r'? '\n' { if (nesting > 0) setChannel(HIDDEN); } ;
WS : [ \t\f]+ -> skip ;

HOTDOC_COMMENT : '/**' .*? '*/' -> channel(HIDDEN) ;
ML_COMMENT : '/*' .*? '*/' -> channel(HIDDEN) ;
LINE_COMMENT : '//' ~[\r\n]* -> channel(HIDDEN) ;

ANNOTATION : '@' [a-zA-Z0-9_]+ ;

STRING : '"' ( '\\' . | ~["\\] )* '"' ;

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
	| '\'' ( '\\' . | ~['\\\r\n] )* '\''
	;

ID : [a-zA-Z_] [a-zA-Z0-9_]* ;
