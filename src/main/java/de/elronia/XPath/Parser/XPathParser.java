package de.elronia.XPath.Parser;

import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.elronia.XPath.AndExpr;
import de.elronia.XPath.EqualityExpr;
import de.elronia.XPath.Expr;
import de.elronia.XPath.FunctionCall;
import de.elronia.XPath.Literal;
import de.elronia.XPath.LocationPath;
import de.elronia.XPath.NaryExpr;
import de.elronia.XPath.Number;
import de.elronia.XPath.OrExpr;
import de.elronia.XPath.ParenthesizedExpr;
import de.elronia.XPath.RelationalExpr;
import de.elronia.XPath.Variable;

/** A recursive-descent parser for guard expressions:
 * Or := And ('or' And)*; And := Equality ('and' Equality)*;
 * Equality := Relational (('='|'!=') Relational)*;
 * Relational := Primary (('<'|'>'|'<='|'>=') Primary)*;
 * Primary := '$' QName | '(' Or ')' | Literal | Number | QName '(' args ')' | QName.
 * Each method parses from the current position and may stop before the end of the text;
 * whitespace between tokens is skipped. */
public class XPathParser
{
	private static final String NC = "[\\p{L}_][\\p{L}\\p{Nd}_.-]*", NOT_NAME = "(?![\\p{L}\\p{Nd}_.-])";
	private static final Pattern QNAME = Pattern.compile( NC + "(:" + NC + ")?" ),
		NUMBER = Pattern.compile( "\\d+(\\.\\d*)?|\\.\\d+" ),
		LITERAL = Pattern.compile( "'[^']*'|\"[^\"]*\"" );
	/** The operators of each level, or first; a word operator must not run on into a name. */
	private static final Pattern[] LEVELS = { Pattern.compile( "or" + NOT_NAME ),
		Pattern.compile( "and" + NOT_NAME ), Pattern.compile( "!=|=" ), Pattern.compile( "<=|>=|<|>" ) };
	
	private String text;
	private int pos;
	
	/**
	 * The whole text is read at once.
	 */
	public XPathParser( Reader reader )
	{
		StringBuilder sb = new StringBuilder();
		try {
			for ( int c=reader.read(); c!=-1; c=reader.read() )
				sb.append( (char)c );
		} catch ( IOException e ) {
			throw new IllegalArgumentException( e );
		}
		text = sb.toString();
	}
	
	public Expr OrExpr() throws ParseException { return( level( 0 ) ); }
	public Expr AndExpr() throws ParseException { return( level( 1 ) ); }
	public Expr EqualityExpr() throws ParseException { return( level( 2 ) ); }
	public Expr RelationalExpr() throws ParseException { return( level( 3 ) ); }
	
	/**
	 * Reads local or prefix:local, each a letter or '_' followed by letters, digits, '_', '-'
	 * or '.'; "a b" gives "a".
	 */
	public String QName() throws ParseException
	{
		String s = match( QNAME );
		if ( s==null )
			throw new ParseException( "Name expected", pos );
		return( s );
	}
	
	/**
	 * One operand returns that operand itself; more make a NaryExpr in which every operand after
	 * the first carries the operator before it.
	 */
	private Expr level( int n ) throws ParseException
	{
		if ( n==LEVELS.length )
			return( primary() );
		Expr first = level( n+1 );
		NaryExpr res = null;
		for ( String op=match( LEVELS[n] ); op!=null; op=match( LEVELS[n] ) )
		{
			if ( res==null )
			{
				res = n==0 ? new OrExpr() : n==1 ? new AndExpr() : n==2 ? new EqualityExpr() : new RelationalExpr();
				res.addExpr( first );
			}
			Expr e = level( n+1 );
			e.setOperator( Arrays.asList( Expr.OPERATORS ).indexOf( op ) );
			res.addExpr( e );
		}
		return( res==null ? first : res );
	}
	
	private Expr primary() throws ParseException
	{
		String s;
		if ( (s=match( LITERAL ))!=null )
			return( new Literal( s.substring( 1, s.length()-1 ) ) );
		if ( (s=match( NUMBER ))!=null )
			return( new Number( s ) );
		if ( next( '$' ) )
			return( new Variable( QName() ) );
		if ( next( '(' ) )
		{
			Expr e = new ParenthesizedExpr( level( 0 ) );
			expect( ')' );
			return( e );
		}
		s = QName();
		if ( !next( '(' ) )
			return( new LocationPath( s ) );
		FunctionCall f = new FunctionCall( s );
		if ( !next( ')' ) )
		{
			do
				f.addOperand( level( 0 ) );
			while ( next( ',' ) );
			expect( ')' );
		}
		return( f );
	}
	
	/** Consumes the text p matches at the position (after whitespace); null if it does not. */
	private String match( Pattern p )
	{
		skip();
		Matcher m = p.matcher( text ).region( pos, text.length() );
		if ( !m.lookingAt() )
			return( null );
		pos = m.end();
		return( m.group() );
	}
	
	private boolean next( char c )
	{
		skip();
		if ( pos<text.length() && text.charAt( pos )==c )
		{
			pos++;
			return( true );
		}
		return( false );
	}
	
	private void expect( char c ) throws ParseException
	{
		if ( !next( c ) )
			throw new ParseException( "'" + c + "' expected", pos );
	}
	
	private void skip()
	{
		while ( pos<text.length() && Character.isWhitespace( text.charAt( pos ) ) )
			pos++;
	}
}
