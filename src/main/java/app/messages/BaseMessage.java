/*
 * Abstract base type joining protobuf's generated-message class with MessageOrBuilder.
 */
package app.messages;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MessageOrBuilder;

public abstract class BaseMessage extends GeneratedMessageV3 implements MessageOrBuilder {

}
