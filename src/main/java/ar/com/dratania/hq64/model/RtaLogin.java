package ar.com.dratania.hq64.model;

import j7.d_2;
import j7.j_2;
import lombok.Data;

@Data
public class RtaLogin implements JSONData {
    private String status;
    private String message;

    /**
     * Same pattern as Login: whole object passed to x, cast to j_2.
     */
    @Override
    public j_2 getItAsJSON() {
        d_2 serializer = new d_2();
        j_2 login = (j_2) serializer.x(this);
        return login;
    }
}
