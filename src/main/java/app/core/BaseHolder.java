package app.core;

import ar.com.dratania.hq64.model.Base;

/**
 * Clase singleton que mantiene un registro de la base actual a la que este operando el sistema.
 */
public class BaseHolder {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lazy
     * check.
     */
    private static BaseHolder instance = new BaseHolder();

    Base base;
    public static synchronized BaseHolder getInstance () {
        return BaseHolder.instance;
    }

    public synchronized Base getBase() {
        return base;
    }

    public synchronized boolean hasBase() {
        return this.base != null;
    }

    public synchronized void setBase(Base base) {
        this.base = base;
    }

    private BaseHolder() {}
}
