package de.elronia.XPath;

/** Represents an expression between brackets. */
public class ParenthesizedExpr extends Expr
{
	Expr expr;
	
	public ParenthesizedExpr( Expr theexpr )
	{ expr = theexpr; }
	
	/**
	 * Printed with its brackets, e.g. (child::x < 1.0).
	 */
	public String toString()
	{ return( "(" + expr + ")" ); }
}
