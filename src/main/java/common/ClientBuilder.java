/*
 * Abstract factory contract: subclasses build an ApiClient for a given context and looper, wiring
 * in the dialog, an untyped object, the client callbacks and the card views.
 */
package common;

import dialog.AppActionDialog;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.measurement.a4_2;

import api.ApiClient;
import api.CardViews;
import api.ClientCallbacks;

public abstract class ClientBuilder extends a4_2 {
    public abstract ApiClient buildClient(
            Context context, Looper looper, AppActionDialog appActionDialog, Object obj, ClientCallbacks clientCallbacks, CardViews cardViews);
}
