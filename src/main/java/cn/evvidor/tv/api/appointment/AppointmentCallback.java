/*
 * Callback for an appointment query: either the list of LiveAppointment entries or an error
 * message.
 */
package cn.evvidor.tv.api.appointment;

import cn.evvidor.tv.entity.LiveAppointment;

import java.util.List;

public interface AppointmentCallback {

    void onAppointments(List<LiveAppointment> appointments);

    void onError(String errorMessage);
}
