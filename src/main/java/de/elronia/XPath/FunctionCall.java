/*
 * Holds a call name and its operand expressions in insertion order. toString appends name(op1,
 * op2) to the inherited prefix, so concat with literals a and b renders as concat('a', 'b').
 */
package de.elronia.XPath;

import java.util.ArrayList;

/** Represents a function call; consists of a name and zero or more
 * operands. */
public class FunctionCall extends Expr
{
	String name;
	private ArrayList operands;
		
	public FunctionCall( String thename )
	{
		name = thename;
		operands = new ArrayList();
	}
	
	public void addOperand( Expr operand ) { operands.add( operand ); }
	/**
	 * An out-of-range index returns null instead of throwing.
	 */
	public Expr getOperand( int index ) { 
		if ( index>=0 && index<operands.size() )
			return( (Expr)operands.get( index ) );
		else
			return( null );
	}
	public int getOperandsCount() { return( operands.size() ); }
	
	public String toString() {
		String res = super.toString();		

		res += name + "(";
		for ( int i=0; i<getOperandsCount(); i++ )
		{
			res += getOperand( i );
			if ( i<getOperandsCount()-1 )
				res += ", ";
		}		
		res += ")";
		
		return( res );
	}
}
