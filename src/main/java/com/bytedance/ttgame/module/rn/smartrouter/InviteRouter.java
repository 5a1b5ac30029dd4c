/*
 * Reflectively instantiates the class named by the router's target and, if it implements IInvite,
 * passes it the context and the route's intent. Any failure in lookup or construction is caught,
 * and then nothing opens.
 */
package com.bytedance.ttgame.module.rn.smartrouter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import sdk.main.BaseRouter;

@Keep
public class InviteRouter extends BaseRouter {
    public void openInvite(Context context) {
        String clsName = getTargetClassName();
        try {
            Class<?> targetClass = Class.forName(clsName);
            Object obj = targetClass.newInstance();
            if (obj instanceof IInvite) {
                ((IInvite) obj).open(context, getRouteIntent().getIntent());
            }
        } catch (Exception e) {
        }
    }

    @Keep
    public interface IInvite {
        void open(Context context, Intent options);
    }
}
