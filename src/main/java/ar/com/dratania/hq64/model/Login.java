package ar.com.dratania.hq64.model;

import j7.d_2;
import j7.j_2;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Login implements JSONData{
    private  String user;
    private  String pass;
    /**
     * Hands the whole object, pass included, to x. The cast throws ClassCastException if x returns
     * something else.
     */
    @Override
    public j_2 getItAsJSON() {
        d_2 serializer = new d_2();
        j_2 login = (j_2) serializer.x(this);
        return login;
    }

}
