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
                retVal +=melo.charAt((puppa.indexOf(carattere)));
            }
        }
        return retVal;
    }

    public static String dePuffa(String modificata){
        String retVal = null;
        if (modificata!=null){
            retVal = "";
            for (char carattere:modificata.toCharArray()){
                retVal +=puppa.charAt(melo.indexOf(carattere));
            }
        }
        return retVal;
    }

}
