/*
 * Callback contract for REST calls: a generic result object, an error message, and two success
 * signals that carry no arguments.
 */
package mobi.dorvoza.photo.video.findlostphone.rest;

public interface IResponseCallBack {
    void onResponse(Object object);

    void onError(String error);

    void onSuccess();
    void onSendCodeSuccess();

}
