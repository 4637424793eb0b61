package online.lanmevel.contribution.httpconnection;

/**
 * Implemented by the activity that starts a GetResponseFromAPI. It receives the reply body and the
 * type the request was started with; an empty body means the request failed.
 */
public interface OnDataSendToActivity {

    void sendData(String response, String type);
}
