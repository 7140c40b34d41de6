/*
 * Wraps a boolean condition string, parsing it once into an ExpresionPolaca and evaluating it
 * against the context given at construction. An empty string counts as true. A result other than
 * "true" or "false" (compared ignoring case) gives false after a printed message, and so does any
 * exception during evaluation. toString reports the text with its current result, using messages
 * from the runnable resource bundle.
 */
package bravovia.runnable.expresiones;

import java.util.ResourceBundle;

import bravovia.runnable.ContextoEjecucion;
import bravovia.runnable.Variable;

public class ExpresionLogica {
    
    private ResourceBundle bundle = ResourceBundle.getBundle("bravovia/resources/runnable");
    private String expresion;
    private ExpresionPolaca expresionEvaluable;
    private ContextoEjecucion contexto;
    
    public ExpresionLogica(String expresion, Object variables, ContextoEjecucion contexto)
    {
        this.contexto = contexto;
        this.expresion = expresion;
        try
        {            
            expresionEvaluable = new ExpresionPolaca(expresion);
        }
        catch (Exception e)
        {
            System.out.println("EXPRESION LÓGICA: Error creando Expresión Polaca"+e.getMessage());
        }
    }

    public boolean evaluar()
    {
        if (expresion.isEmpty()) return true;
        try
        {
            Variable retorno = expresionEvaluable.evaluar(contexto);
            if ( retorno.getValor().equalsIgnoreCase("true") )
                return true;
            if ( retorno.getValor().equalsIgnoreCase("false") )
                return false;
            System.out.println("EXPRESION LÓGICA: ERROR, se esperaba true o false y ha llegado: "+retorno.getValor());
            return false;
        }
        catch (Exception e)
        {
            System.out.println("EXPRESION LÓGICA: HA OCURRIDO UN ERROR EVALUANDO LA EXPRESIÓN LÓGICA: "+e.getMessage()+"Se devuelve falso como resultado");            
            return false;
        }
    }
    
    public String toString()
    {
        if (expresion.isEmpty())
        {
            return bundle.getString("LOGICA_VACIA");
        }
        else
        {
            String retorno = expresion+bundle.getString("LOGICA");
            // Each call to toString evaluates the expression again against the context's present
            // values, so the text can change between calls and the operator trace from
            // Operadores.aplicar is printed each time.
            if ( evaluar() ) retorno += "true";
            else retorno += "false";
            return retorno;
        }
    }
    
    public boolean isEmpty()
    {
        return expresion.isEmpty();
    }
    
}
