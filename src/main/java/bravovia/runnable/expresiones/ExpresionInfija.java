/*
 * Turns an infix expression string into tokens and hands them to ExpresionPostfija, which converts
 * them to postfix once so that evaluar can run them against any context. Tokenizing rewrites "not"
 * as "¬", surrounds parentheses and every operator from Operadores with spaces, then splits on
 * single spaces. Errors in construction or evaluation are printed rather than thrown, and
 * evaluation then yields null.
 */
package bravovia.runnable.expresiones;

import bravovia.runnable.ContextoEjecucion;
import bravovia.runnable.Variable;

public class ExpresionInfija {
    
    private static Operadores operadores = new Operadores();
    private String[] tokens;
    private ExpresionPostfija expresionPostfija;
    
    public ExpresionInfija(String expresion)
    {
        try
        {
            tokens = tokenizar(expresion);
            expresionPostfija = new ExpresionPostfija(tokens);
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());            
        }
    }
    
    private String espaciar(String CadenaOriginal)
    {
        String aux = CadenaOriginal;
        
        aux = aux.replace("not(", "¬(");
        aux = aux.replace("not ", "¬");        
        aux = aux.replace("(", " ( ");
        aux = aux.replace(")", " ) ");
        
        try
        {
            for (int i=0; i<operadores.size(); i++)
            {
                String operador = operadores.getOperador(i);
                aux = aux.replace(operador, " "+operador+" ");
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            return "";
        }
        
        // Leading spaces are removed so split gives no empty first token; trailing ones need no
        // care because String.split drops trailing empty strings.
        while (aux.startsWith(" "))
	{
	    aux = aux.substring(1);
	}
        aux = aux.replaceAll(" +"," "); 
        return aux;
    }
    private String[] tokenizar(String expresion)
    {
        String expresionEspaciada = espaciar(expresion);
        String[] retorno = expresionEspaciada.split(" ");
        return retorno;
    }
    
    public Variable evaluar(ContextoEjecucion contexto)
    {
        try
        {
            return expresionPostfija.evaluar(contexto);
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            return null;
        }
    }
    
    public boolean isEmpty()
    {
        // An empty input splits into a single empty string, so one empty first token also counts
        // as empty.
        return tokens.length==0 || tokens[0].length()==0;
    }
    
    
    public static void main(String argv[])
    {
        ExpresionInfija expresion = new ExpresionInfija("Albacete==(B<c)||d");
    }
    
}
