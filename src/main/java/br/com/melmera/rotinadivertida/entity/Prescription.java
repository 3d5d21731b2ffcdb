/*
 * Holds one prescription. The id has a getter only. The dependent, appointment date, doctor, crm,
 * description and file URL can each be read and set.
 */
package br.com.melmera.rotinadivertida.entity;

import java.io.Serializable;

/**
 * A medical prescription recorded for a dependent, with the scanned file's URL.
 */
public class Prescription implements Serializable {

    /**
     * The id has no setter, so a Prescription built with new keeps id 0 until something writes the
     * field directly.
     */
    private int id;
    /**
     * Holds the whole Dependent, not just its id. Both classes are Serializable, so serializing a
     * Prescription also writes the dependent's data.
     */
    private Dependent dependent;
    private String appointmentDate;
    private String crm;
    private String doctor;
    private String description;
    private String file;

    public int getId() {
        return id;
    }

    public Dependent getDependent() {
        return dependent;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getCrm() {
        return crm;
    }

    public String getDoctor() {
        return doctor;
    }

    public String getDescription() {
        return description;
    }

    public String getFile() {
        return file;
    }

    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setCrm(String crm) {
        this.crm = crm;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
