/*
 * Adapts the MessageListener callbacks into Kotlin function callbacks that receive an
 * API001_01_ResultDataBean. onSuccess inspects the result and calls either the success function or
 * the failure function. onError reports through the failure function with null, and onMessage
 * forwards text to the optional cancel function. The functions are fixed at construction and never
 * change.
 */
package app.request;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class ApiCallback implements BaseRequest.MessageListener {

    private final Function1<API001_01_ResultDataBean, Unit> successListener;

    private final Function1<API001_01_ResultDataBean, Unit> failureListener;

    private final Function1<String, Unit> cancelListener;

    public ApiCallback(Function1<? super API001_01_ResultDataBean, Unit> success, Function1<? super API001_01_ResultDataBean, Unit> failure) {
        // The raw casts drop the wildcard so the stored functions can be invoked with a plain
        // bean; they are only ever invoked with a bean or with null.
        this.successListener = (Function1) success;
        this.failureListener = (Function1) failure;
        // With this constructor onMessage does nothing, because the cancel function is null.
        this.cancelListener = null;
    }

    public ApiCallback(Function1<? super API001_01_ResultDataBean, Unit> success, Function1<? super API001_01_ResultDataBean, Unit> failure, Function1<? super String, Unit> cancel) {
        this.successListener = (Function1) success;
        this.failureListener = (Function1) failure;
        this.cancelListener = (Function1) cancel;
    }

    @Override // app.request.BaseRequest.MessageListener
    public void onMessage(String msg) {
        Function1<String, Unit> function1 = this.cancelListener;
        if (function1 != null) {
            function1.invoke(msg);
        }
    }

    @Override // app.request.BaseRequest.MessageListener
    public void onSuccess(Object result) {
        // Any result that is not an API001_01_ResultDataBean, including null, leaves response
        // null, so it is treated as a failure and null is passed to the failure function.
        API001_01_ResultDataBean response = null;
        if (result instanceof API001_01_ResultDataBean) {
            response = (API001_01_ResultDataBean) result;
        }

        // Only the response code "M00000" counts as success; anything else goes to the failure listener.
        boolean result2 = response == null;
        if (result2 || !Intrinsics.areEqual("M00000", response.getResponse_code())) {
            Function1<API001_01_ResultDataBean, Unit> invoke = this.failureListener;
            if (invoke != null) {
                invoke.invoke(response);
                return;
            }
            return;
        }
        ((Function1<API001_01_ResultDataBean, Unit>) this.successListener).invoke(response);
    }

    @Override
    public void onError() {
        // An error brings no response, so the failure function gets null; any failure function
        // must accept a null bean.
        Function1<API001_01_ResultDataBean, Unit> invoke = this.failureListener;
        if (invoke != null) {
            invoke.invoke(null);
        }
    }
}
