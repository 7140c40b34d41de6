/*
 * Performs the same infix-to-postfix conversion and evaluation as ExpresionPolaca, but starts from
 * an array of tokens already split by the caller, as ExpresionInfija does. Operator precedence,
 * the "$" sentinel and operand counts all come from Operadores, and operand tokens are resolved by
 * ExpresionPolaca.convertirEnVariable.
 */
package bravovia.runnable.expresiones;

import java.util.Vector;

import bravovia.runnable.ContextoEjecucion;
import bravovia.runnable.Variable;

public class ExpresionPostfija {
    
    String[] expresionPolaca;
    private static Operadores operadores = new Operadores();    
    
    public ExpresionPostfija(String[] expresionInfija) throws Exception
    {
        Pila pila = new Pila();
        Vector polaca = new Vector();
        int longitud = expresionInfija.length+1;
        String[] auxEI = new String[longitud];
        for (int i=0; i<expresionInfija.length; i++)
        {
            auxEI[i] = expresionInfija[i];
        }        
        // The appended "$" makes the final pass flush all pending operators to the output,
        // stopping at the "$" pushed below them.
        auxEI[longitud-1]= "$";
            
        pila.push("$");
        
        for (int i=0; i<auxEI.length; i++)
        {
            String token = auxEI[i];
            if ( !operadores.esOperador(token) )
            {
                polaca.add(token);
            }
            else
            {
                // Equal binary priorities make operators left-associative: in a||b||c the second
                // "||" (input 1) pops the first (stack 1). The unary "¬" has stack 5 but input 6,
                // so in ¬¬a the second does not pop the first.
                while ( operadores.getPrioridadPila((String)pila.top()) >= operadores.getPrioridadEntrada(token) )
                {
                    polaca.add(pila.pop());
                }
                if ( token.equals(")") )
                {
                    pila.pop();
                }
                else
                {
                    pila.push(token);
                }
            }
        }
        
        expresionPolaca = new String[polaca.size()];
        for (int i=0; i<polaca.size(); i++)
        {
            expresionPolaca[i]= polaca.get(i).toString();
        }
    }
    
    /**
     * Operands are pushed as Variables, read as ExpresionPolaca reads them. For a binary operator
     * the first pop is the right operand and the second the left; unary operators get null as the
     * second operand.
     */
    public Variable evaluar(ContextoEjecucion contexto) throws Exception
    {
        Pila pila = new Pila();
        for (int i=0; i<expresionPolaca.length; i++)
        {
            String token = expresionPolaca[i];
            if (operadores.esOperador(token))
            {
                Variable operando1 = (Variable)pila.pop();
                Variable operando2;
                if (operadores.getNumeroOperandos(token)==2)
                {
                    operando2 = (Variable)pila.pop(); 
                }
                else operando2 = null;
                Variable resultado = operadores.aplicar (token, operando1, operando2);
                pila.push(resultado);
            }
            else pila.push(ExpresionPolaca.convertirEnVariable(token, contexto));
        }
        
        // The final pop gives the expression's value; if nothing was pushed, Pila.pop returns null
        // and so does this method.
        Variable resultado = (Variable)pila.pop();
        return resultado;        
    }
    
}
