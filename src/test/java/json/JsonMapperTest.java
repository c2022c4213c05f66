package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import ar.com.dratania.hq64.model.Base;
import ar.com.dratania.hq64.model.MensajeTexto;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import messages.FrameParser;

import org.junit.Test;

public class JsonMapperTest {

    private final JsonMapper mapper = new JsonMapper();

    @Test
    public void listOfModelsIsReadFromServerJson() {
        List<Base> bases = mapper.parseGeneric(
                "[{\"nro\":\"3\",\"nombre\":\"Centro\",\"moviles\":[\"12\",\"7\"]},{\"nro\":\"5\",\"moviles\":[]}]",
                new TypeToken<List<Base>>() {
                }.getType());

        assertEquals(2, bases.size());
        assertEquals("Centro", bases.get(0).getNombre());
        assertEquals("7", bases.get(0).getMoviles().get(1));
        assertEquals("5", bases.get(1).getNro());
    }

    @Test
    public void textMessageRoundTripsAndMalformedTextThrows() {
        MensajeTexto sent = (MensajeTexto) FrameParser.parse("[PMJ|M55|03151231Hola|-34.6037@-58.3816||s]", new MensajeTexto());

        MensajeTexto read = mapper.parse(sent.getItAsJSON().toString(), MensajeTexto.class);

        assertEquals(sent, read);
        assertEquals("Hola", read.getText());
        assertEquals(-58.3816, read.getLng(), 0);
        assertThrows(JsonSyntaxException.class, () -> mapper.parse("{\"id\":", MensajeTexto.class));
    }
}
