/*
 * Adds the ID, ID_NOVELA, EMISSORA, DATA, FILE_IMAGE, HORARIO and NOVELA strings and an int STATUS
 * to the inherited chapter fields, with no validation. SharedPreference writes and reads whole
 * lists of these with Gson, whose output includes the inherited fields too.
 */
package app.ixneria.iptv.data.model;

import java.io.Serializable;

/**
 * Capitulo is not Serializable, so Java serialization of a Novela keeps only the fields declared
 * here and rebuilds the inherited ones through Capitulo's no-argument constructor.
 */
public class Novela extends Capitulo implements Serializable {

    private String ID;
    private String ID_NOVELA;
    private String EMISSORA;
    private String DATA;
    private String FILE_IMAGE;
    private String HORARIO;
    private String NOVELA;
    /**
     * Being an int, STATUS is 0 unless set, including when a stored JSON entry lacks it.
     */
    private int STATUS;


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID_NOVELA() {
        return ID_NOVELA;
    }

    public void setID_NOVELA(String ID_NOVELA) {
        this.ID_NOVELA = ID_NOVELA;
    }

    public String getEMISSORA() {
        return EMISSORA;
    }

    public void setEMISSORA(String EMISSORA) {
        this.EMISSORA = EMISSORA;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public String getFILE_IMAGE() {
        return FILE_IMAGE;
    }

    public void setFILE_IMAGE(String FILE_IMAGE) {
        this.FILE_IMAGE = FILE_IMAGE;
    }

    public String getHORARIO() {
        return HORARIO;
    }

    public void setHORARIO(String HORARIO) {
        this.HORARIO = HORARIO;
    }

    public String getNOVELA() {
        return NOVELA;
    }

    public void setNOVELA(String NOVELA) {
        this.NOVELA = NOVELA;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }


}
