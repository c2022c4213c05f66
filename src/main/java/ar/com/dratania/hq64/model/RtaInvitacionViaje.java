package ar.com.dratania.hq64.model;

import j7.d_2;
import j7.j_2;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Only the all-args constructor exists, taking rta then idDespacho.
 */
@Data
@AllArgsConstructor
public class RtaInvitacionViaje implements JSONData{
    private String rta;
    private String idDespacho;

    @Override
    public j_2 getItAsJSON() {
        d_2 serializer = new d_2();
        j_2 rta = (j_2) serializer.x(this);
        return rta;
    }

}
