package com.wa.sdk.core;

/**
 * 配置文件中声明的一个组件：平台（plaf）、模块（module）以及实现类名。
 */
public final class WAComponent {
    private String plaf;
    private String module;
    private String className;

    public WAComponent() {
    }

    public WAComponent(String plaf, String module, String className) {
        this.plaf = plaf;
        this.module = module;
        this.className = className;
    }

    public String getPlaf() {
        return plaf;
    }

    public void setPlaf(String plaf) {
        this.plaf = plaf;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        return "WAComponent{" +
                "plaf='" + plaf + '\'' +
                ", module='" + module + '\'' +
                ", className='" + className + '\'' +
                '}';
    }
}
