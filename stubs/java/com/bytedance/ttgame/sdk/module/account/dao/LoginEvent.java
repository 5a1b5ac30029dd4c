// Stand-in for the host SDK's login event, posted on EventBus after each login.
package com.bytedance.ttgame.sdk.module.account.dao;

public class LoginEvent {
}
