/*
 * Subclasses the JPush common service without adding or overriding any behaviour.
 */
package me.notify.notifyinfo3;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
