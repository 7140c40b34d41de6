/*
 * Converts an infix string to postfix (reverse Polish) order with an operator-precedence stack,
 * then evaluates the postfix tokens with a second stack of Variable operands. ExpresionTokenizada
 * supplies the tokens, and Operadores supplies each operator's stack priority, input priority and
 * operand count. Non-operator tokens are resolved through convertirEnVariable, which
 * ExpresionPostfija also uses.
 */
package bravovia.runnable.expresiones;

import java.util.Vector;

import bravovia.runnable.ContextoEjecucion;
import bravovia.runnable.Variable;
import bravovia.runnable.VectorOrdenado;

public class ExpresionPolaca {
    
    String[] expresionPolaca;
    private static Operadores operadores = new Operadores();    
    
    public ExpresionPolaca(String expresion) throws Exception
    {
        ExpresionTokenizada expresionTokenizada = new ExpresionTokenizada(expresion);                 
        Vector tokensOrdenPolaca = new Vector();
        int longitud = expresionTokenizada.size()+1;
        String[] auxEI = new String[expresionTokenizada.size()+1];
        for (int i=0; i<expresionTokenizada.size(); i++)
        {
            auxEI[i] = expresionTokenizada.getToken(i);
        }        
        // The "$" sentinel at the end has input priority -1, which pops every operator left on the
        // stack except the "$" pushed first, whose stack priority is -2.
        auxEI[longitud-1]= "$";
            
        Pila pila = new Pila();
        pila.push("$");
        
        for (int i=0; i<auxEI.length; i++)
        {
            String token = auxEI[i];
            if ( !operadores.esOperador(token) )
            {
                tokensOrdenPolaca.add(token);
            }
            else
            {
                // An operator pops stacked operators whose stack priority is at least its input
                // priority; for "true||false&&true", "&&" (input 2) does not pop "||" (stack 1),
                // so the output is true false true && ||.
                while ( operadores.getPrioridadPila((String)pila.top()) >= operadores.getPrioridadEntrada(token) )
                {
                    tokensOrdenPolaca.add(pila.pop());
                }
                // A ")" (input 0) pops down to the matching "(", whose stack priority -1 stops the
                // loop, and then discards it, so neither parenthesis reaches the output.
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
        
        expresionPolaca = new String[tokensOrdenPolaca.size()];
        for (int i=0; i<tokensOrdenPolaca.size(); i++)
        {
            expresionPolaca[i]= (String)tokensOrdenPolaca.get(i);
        }
    }
    
    public Variable evaluar(ContextoEjecucion contexto) throws Exception
    {
        Pila pila = new Pila();
        for (int i=0; i<expresionPolaca.length; i++)
        {
            String token = expresionPolaca[i];
            if ( ! operadores.esOperador(token))
            {
                pila.push(convertirEnVariable(token, contexto));
            }
            else
            {
                // The first pop is the right operand and the second the left; in the earlier
                // example && receives true then false and yields false, then || receives false
                // then true and yields true.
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
        }
        
        Variable resultado = (Variable)pila.pop();
        return resultado;        
    }
    
    static Variable convertirEnVariable (String token, ContextoEjecucion contexto) throws Exception
    {
        // A context variable takes precedence over a literal with the same text; otherwise true or
        // false in any case become Boolean, and anything else must parse as an int or a
        // NumberFormatException is thrown.
        Variable retorno = contexto.get(token);
            if (retorno!=null) return retorno;
            if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false"))
            {
                return new Variable("AUX","Boolean",token);
            }
            else
            {
                // Lanza excepción si el token no es un entero
                Integer.parseInt(token);
                return new Variable("AUX","Integer",token);
            }
    }
    
    public static void main (String[] argv)
    {
        try
        {
            ExpresionPolaca expresion = new ExpresionPolaca("true||false&&true");
            ContextoEjecucion vacio = new ContextoEjecucion(new VectorOrdenado(0, 'X'));
            expresion.evaluar(vacio);
            System.out.println(".");
        }
        catch (Exception e)
        {
            System.out.println("**** POLACA ****"+e.getMessage());
        }
    }
    
}
