/*
 * Serializable holder for one drawing entry. It has five string fields (srno, drawname, drawimage,
 * created_at, steps), each with a plain getter and setter and no validation, so a field stays null
 * until its setter runs.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.HowDraw.Adp;

import java.io.Serializable;

public class DrawListModel implements Serializable {

    /**
     * All five fields are package-private, so classes in this package can read or write them
     * directly without the accessors.
     */
    String srno,drawname,drawimage, created_at,steps;

    public String getsrno() {
        return srno;
    }

    public void setsrno(String srno) {
        this.srno = srno;
    }

    public String getCreated_at() {
        return created_at;
    }
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    public String getdrawname() {
        return drawname;
    }
    public void setdrawname(String drawname) {
        this.drawname = drawname;
    }
    public String getdrawimage() {
        return drawimage;
    }
    public void setdrawimage(String drawimage) {
        this.drawimage = drawimage;
    }

    public String getsteps() {
        return steps;
    }

    public void setsteps(String steps) {
        this.steps = steps;
    }
}
