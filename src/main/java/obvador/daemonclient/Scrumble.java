package obvador.daemonclient;

/**
 * Classetta che fa un offuscamento reversibile delle stringhe senza hashing.
 */
public class Scrumble {
    static String puppa  = "qwertyuioplkjhgfdsazxcvbnm1234567890POIUYTREWQASDFGHJKLMNBVCXZ";
    static String melo   = "1908237645QPWOEIRUTYALSKDJFHGZMXNCBVmznxbcvlaksjdhfgpqowieuryt";

    public static String puffa(String originale){
        String retVal = null;
        if (originale!=null){
            retVal = "";
            for (char carattere:originale.toCharArray()){
                int indice = puppa.indexOf(carattere);
                retVal += indice < 0 ? carattere : melo.charAt(indice);
            }
        }
        return retVal;
    }

    public static String dePuffa(String modificata){
        String retVal = null;
        if (modificata!=null){
            retVal = "";
            for (char carattere:modificata.toCharArray()){
                int indice = melo.indexOf(carattere);
                retVal += indice < 0 ? carattere : puppa.charAt(indice);
            }
        }
        return retVal;
    }

}
