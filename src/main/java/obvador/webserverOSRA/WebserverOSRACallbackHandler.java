package obvador.webserverOSRA;

/**
 * WebserverOSRACallbackHandler Callback class, Users can extend this class and implement
 * their own receiveResult and receiveError methods.
 */
public abstract class WebserverOSRACallbackHandler
{



    /**
     * Opaque object handed back unchanged through getClientData when the non-blocking call
     * completes.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking
     * Web service call is finished and appropriate method of this CallBack is called.
     * @param clientData Object mechanism by which the user can pass in user data
     * that will be avilable at the time this callback is called.
     */
    public WebserverOSRACallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public WebserverOSRACallbackHandler(){
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for setFile method
            * override this method for handling normal response from setFile operation
            */
           public void receiveResultsetFile(
                    obvador.webserverOSRA.SetFileResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from setFile operation
           */
            public void receiveErrorsetFile(java.lang.Exception e) {
            }
                


}
