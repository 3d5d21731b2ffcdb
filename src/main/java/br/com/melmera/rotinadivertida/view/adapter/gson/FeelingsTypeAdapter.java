/*
 * Gson TypeAdapter for Feeling that writes through a plain Gson by way of a JSON tree, so a
 * property can be dropped before output. Reading hands the stream to the same plain Gson
 * unchanged.
 */
package br.com.melmera.rotinadivertida.view.adapter.gson;

import br.com.melmera.rotinadivertida.entity.Feeling;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FeelingsTypeAdapter extends TypeAdapter<Feeling> {

    /**
     * A plain Gson with no custom adapters, so Feeling is converted by default reflection.
     */
    private final Gson defaultGson;

    public FeelingsTypeAdapter(){
        defaultGson = new Gson();
    }

    @Override
    public void write(JsonWriter out, Feeling obj) throws IOException {

        JsonElement jsonElement = defaultGson.toJsonTree(obj);
        // A null Feeling becomes JsonNull, and getAsJsonObject then throws IllegalStateException.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // The "dependent" field is left out of the serialized output.
        jsonObject.remove("dependent");

        defaultGson.toJson(jsonObject, out);
    }

    @Override
    public Feeling read(JsonReader in) throws IOException {

        return defaultGson.fromJson(in, Feeling.class);
    }
}
