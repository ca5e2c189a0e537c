/*
 * Holds one chapter's date, number, title and text as plain strings, set through the four-argument
 * constructor or through the setters, with no checks, so any field may be null.
 */
package app.ixneria.iptv.data.model;

public class Capitulo
{


    private String data_capitulo;

    private String number_capitulo;

    private String titulo;

    private String texto;


    public Capitulo(String data, String number, String titulo, String texto) {
        this.data_capitulo = data;
        this.number_capitulo = number;
        this.titulo = titulo;
        this.texto = texto;
    }

    /**
     * Novela declares no constructor, so its implicit one calls this no-argument constructor,
     * which leaves all four fields null.
     */
    public Capitulo() {
    }

    public String getData_capitulo() {
        return data_capitulo;
    }

    public void setData_capitulo(String data_capitulo) {
        this.data_capitulo = data_capitulo;
    }

    public String getNumber_capitulo() {
        return number_capitulo;
    }

    public void setNumber_capitulo(String number_capitulo) {
        this.number_capitulo = number_capitulo;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }


}
