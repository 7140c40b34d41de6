/*
 * Splits an expression string into tokens after normalising the words "not", "and" and "or" and
 * the pairs ">=" and "<=" to the operator symbols that Operadores recognises. Every operator is
 * then surrounded by spaces and the string is split on single spaces, with failures printed rather
 * than thrown.
 */
package bravovia.runnable.expresiones;

public class ExpresionTokenizada {
    
    private static Operadores operadores = new Operadores();
    private String[] tokens;
    
    public ExpresionTokenizada(String expresion)
    {
        try
        {
            tokens = tokenizar(expresion);
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());            
        }
    }
    
    public String getToken (int i)
    {
        return tokens[i];
    }
    
    public int size()
    {
        return tokens.length;
    }
    
    private String[] tokenizar(String expresion)
    {
        String expresionEspaciada = espaciar(expresion);        
        String[] retorno = expresionEspaciada.split(" ");
        return retorno;
    }
    
    private String espaciar(String CadenaOriginal)
    {
        String aux = CadenaOriginal;
        aux = aux.replace("not(", "¬(");
        aux = aux.replace(" not ", "¬");
        aux = aux.replace(")not ", ")¬");
        aux = aux.replace("(", " ( ");
        aux = aux.replace(")", " ) ");
        // The editor writes "and" and "or" for "&&" and "||".
        aux = aux.replace(" and ", " && ");
        // Both word forms need a space on each side, so names that merely contain "and" or "or"
        // stay unchanged.
        aux = aux.replace(" or ", " || ");
        // Los operadores de dos caracteres >= y <= se sustituyen por uno solo
        aux = aux.replace(">=","}");
        aux = aux.replace("<=","{");
       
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
        
        while (aux.startsWith(" "))
        {
            aux = aux.substring(1);
        }
        aux = aux.replaceAll(" +"," "); 
        return aux;
    }
    
    public boolean isEmpty()
    {
        // "".split(" ") gives one empty string, so a single empty token means the input was empty.
        return tokens.length==0 || tokens[0].length()==0;
    }
    
}
