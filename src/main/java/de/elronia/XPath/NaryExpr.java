package de.elronia.XPath;

import java.util.ArrayList;

/** A base class for expressions with more than one operand. It adds the
 * capability to access the operands.
 */
public class NaryExpr extends Expr
{
	protected ArrayList subs;
	
	public NaryExpr()
	{
		super();
		// Capacity 2 holds a binary expression without the list growing.
		subs = new ArrayList( 2 );
	}
	
	public Expr getExpr( int index )
	{
		if ( index>=0 && index<getExprsCount() )
			return( (Expr)subs.get( index ) );
		else
			return( null );
	}
	
	public int getExprsCount()
	{ return( subs.size() ); }
	
	public void addExpr( Expr expr )
	{ subs.add( expr ); }
	
	/**
	 * Each operand's own operator is written before it, so a first operand with operator -1 gives
	 * output like "a + b".
	 */
	public String toString()
	{
		String res = super.toString();
		for ( int i=0; i<getExprsCount(); i++ )
		{
			// -1 means the sub-expression has no operator
			if ( getExpr( i ).getOperator()!=-1 )
				res += " " + getExpr( i ).getOperatorAsString() + " ";
			res += getExpr( i );
		}
		
		return( res );
	}
}
