package de.caltano.wurstscript;

/**
 * The operators of the source language, as held by binary and unary expressions
 * (ExprBinary.getOp, ExprUnary.getOpU) and by intermediate operator calls (ImOperatorCall).
 */
public enum WurstOperator {
	OR,
	AND,
	EQ,
	NOTEQ,
	LESS_EQ,
	LESS,
	GREATER_EQ,
	GREATER,
	PLUS,
	MINUS,
	MULT,
	DIV_REAL,
	DIV_INT,
	MOD_REAL,
	MOD_INT,
	NOT,
	UNARY_MINUS
}
