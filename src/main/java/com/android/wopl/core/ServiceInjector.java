/*
 * Declares how an HDPlayerService instance is injected; used by AbstractHiltService.
 */
package com.android.wopl.core;

public interface ServiceInjector {
    void injectHDPlayerService(HDPlayerService s);
}
