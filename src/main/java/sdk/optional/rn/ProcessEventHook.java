package sdk.optional.rn;

/**
 * Watches the host process: once registered with HookManager, the invitation code is matched each time
 * the app comes to the foreground.
 */
public class ProcessEventHook {
    public void onRegister() {
        InvitationCodeHandler.registerLifecycle();
    }
}
