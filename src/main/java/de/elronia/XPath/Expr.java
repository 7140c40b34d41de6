package de.elronia.XPath;

/** The base class of every expression. An operand after the first one in a
 * NaryExpr carries the operator written before it. */
public class Expr
{
	/** Operator strings, indexed by the operator number. */
	public static final String[] OPERATORS = { "or", "and", "=", "!=", "<=", ">=", "<", ">" };
	
	/** Index into OPERATORS, -1 for none. */
	int operator = -1;
	
	public void setOperator( int theoperator ) { operator = theoperator; }
	public int getOperator() { return( operator ); }
	public String getOperatorAsString()
	{ return( operator==-1 ? "" : OPERATORS[operator] ); }
	
	/**
	 * Gives "", so subclasses start their own output from it.
	 */
	public String toString() { return( "" ); }
}
