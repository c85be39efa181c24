/*
 * Empty payload type that setStyle accepts as the component's style data.
 */
package cn.evvidor.tv.components.detail;

public class DetailRecPayload {
}
