package k4k.claudecraft.mcp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Builds the JSON Schema of a tool's arguments: an object whose properties each have a type and a
 * description.
 */
public final class Schema {
    private final JsonObject properties = new JsonObject();
    private final JsonArray required = new JsonArray();

    private Schema() {
    }

    /** Starts an object schema with no properties. */
    public static Schema object() {
        return new Schema();
    }

    public Schema string(String name, String description, boolean required) {
        return this.property(name, "string", description, required);
    }

    public Schema integer(String name, String description, boolean required) {
        return this.property(name, "integer", description, required);
    }

    public Schema number(String name, String description, boolean required) {
        return this.property(name, "number", description, required);
    }

    public Schema bool(String name, String description, boolean required) {
        return this.property(name, "boolean", description, required);
    }

    /** A string property limited to the given values. */
    public Schema enumeration(String name, String description, boolean required, String... values) {
        JsonArray allowed = new JsonArray();
        for (String value : values) {
            allowed.add(value);
        }
        this.property(name, "string", description, required);
        this.properties.getAsJsonObject(name).add("enum", allowed);
        return this;
    }

    /** The schema object: type object, the properties and the names of the required ones. */
    public JsonObject build() {
        JsonObject schema = new JsonObject();
        schema.addProperty("type", "object");
        schema.add("properties", this.properties.deepCopy());
        schema.add("required", this.required.deepCopy());
        return schema;
    }

    private Schema property(String name, String type, String description, boolean required) {
        JsonObject property = new JsonObject();
        property.addProperty("type", type);
        property.addProperty("description", description);
        this.properties.add(name, property);
        if (required) {
            this.required.add(name);
        }
        return this;
    }
}
