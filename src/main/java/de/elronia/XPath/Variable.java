/*
 * Holds a bare variable name; toString adds a leading dollar sign, so x prints as $x.
 */
package de.elronia.XPath;

/** Represents a variable.*/
public class Variable extends Expr
{
	String name;
	
	public Variable( String thename )
	{
		name = thename;
	}
	
	public String toString()
	{
		return( "$" + name );
	}
	
	public String getName() { return( name ); }
	
}
