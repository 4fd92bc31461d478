/*
 * Reversibly swaps characters using two fixed alphabets of equal length, without hashing. offusca
 * finds each character in alfabetoChiaro and writes the character at the same index in
 * alfabetoOffuscato; deOffusca does the reverse lookup.
 */
package obvador.daemonclient;

/**
 * Classetta che fa un offuscamento reversibile delle stringhe senza hashing.
 */
public class Scrumble {
    static String alfabetoChiaro    = "qwertyuioplkjhgfdsazxcvbnm1234567890POIUYTREWQASDFGHJKLMNBVCXZ";
    static String alfabetoOffuscato = "1908237645QPWOEIRUTYALSKDJFHGZMXNCBVmznxbcvlaksjdhfgpqowieuryt";

    /**
     * A null input returns null and an empty input returns "". Any character missing from the
     * source alphabet is copied through unchanged.
     */
    public static String offusca(String originale){
        String retVal = null;
        if (originale!=null){
            retVal = "";
            for (char carattere:originale.toCharArray()){
                int indice = alfabetoChiaro.indexOf(carattere);
                retVal += indice < 0 ? carattere : alfabetoOffuscato.charAt(indice);
            }
        }
        return retVal;
    }

    /**
     * The round trip holds only while neither alphabet repeats a character, because indexOf
     * returns the first match.
     */
    public static String deOffusca(String modificata){
        String retVal = null;
        if (modificata!=null){
            retVal = "";
            for (char carattere:modificata.toCharArray()){
                int indice = alfabetoOffuscato.indexOf(carattere);
                retVal += indice < 0 ? carattere : alfabetoChiaro.charAt(indice);
            }
        }
        return retVal;
    }

}
