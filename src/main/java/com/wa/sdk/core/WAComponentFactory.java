package com.wa.sdk.core;

import com.wa.sdk.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 按平台与模块创建组件：实现类名来自WASdkProperties中合并的配置，每个类只实例化一次。
 * 没有声明、类不存在或无法实例化时返回null。
 */
public final class WAComponentFactory {

    private static final Map<String, Object> mInstances = new HashMap<>();

    private WAComponentFactory() {
    }

    public static Object createComponent(String plaf, String module) {
        WAComponent component = WASdkProperties.getInstance().getComponent(plaf, module);
        if (component == null) {
            return null;
        }
        String className = component.getClassName();
        synchronized (mInstances) {
            Object instance = mInstances.get(className);
            if (instance != null) {
                return instance;
            }
            try {
                instance = Class.forName(className).newInstance();
                mInstances.put(className, instance);
                return instance;
            } catch (ClassNotFoundException e) {
                LogUtil.e("WA_INTERFACE_3.6.0", "Component class not found: " + className);
            } catch (InstantiationException | IllegalAccessException e) {
                LogUtil.e("WA_INTERFACE_3.6.0", "Create component " + className + " failed: " + LogUtil.getStackTrace(e));
            }
            return null;
        }
    }
}
