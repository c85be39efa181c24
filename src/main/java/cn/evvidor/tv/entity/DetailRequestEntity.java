/*
 * A concrete DetailCtripEntity whose retryData has nothing to clear.
 */
package cn.evvidor.tv.entity;

public class DetailRequestEntity extends DetailCtripEntity {

    @Override
    protected void retryData() {

    }
}
