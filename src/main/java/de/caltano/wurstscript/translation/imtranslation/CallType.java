package de.caltano.wurstscript.translation.imtranslation;

/**
 * How an intermediate function call (ImFunctionCall.getCallType) is carried out.
 */
public enum CallType {
	/** A plain call that runs the function directly. */
	NORMAL
}
