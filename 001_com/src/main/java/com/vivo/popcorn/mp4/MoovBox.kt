/*
 * Carries four int32 values and two strings as a protobuf message, along with the raw bytes of any
 * tags it does not recognise. Values come in through the constructor, through MoovBoxBuilder, or
 * through ADAPTER.decode. They go out through ADAPTER's two encoders, which write a field only
 * when it differs from its default of 0 or the empty string. Because decode starts every field at
 * that same default, a field left out on encode comes back with the same value. newBuilder and
 * build copy every field, unknown bytes included, between message and builder.
 */
package com.vivo.popcorn.mp4

import com.squareup.wire.internal.sanitize
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import java.io.IOException
import okio.ByteString

class MoovBox(
        @JvmField
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                label = WireField.Label.OMIT_IDENTITY
        )
        val width: Int = 0,

        @JvmField
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                label = WireField.Label.OMIT_IDENTITY
        )
        val height: Int = 0,

        /**
         * 视频的时间刻度
         */
        @JvmField
        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                label = WireField.Label.OMIT_IDENTITY
        )
        val videoTimeScale: Int = 0,

        /**
         * 音频的时间刻度
         */
        @JvmField
        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                label = WireField.Label.OMIT_IDENTITY
        )
        val audioTimeScale: Int = 0,

        videoStsd: String? = "",

        audioStsd: String? = "",

        unknownFields: ByteString = ByteString.EMPTY
) : Message<MoovBox, MoovBox.MoovBoxBuilder>(ADAPTER, unknownFields) {

    /**
     * 视频的stsd
     */
    @JvmField
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    /**
     * A null argument is rejected here while the object is built, so videoStsd is never null
     * afterwards. The constructor default is the empty string, which encode treats as absent.
     */
    val videoStsd: String = videoStsd ?: throw IllegalArgumentException("videoStsd == null")

    /**
     * 音频的stsd
     */
    @JvmField
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    /**
     * Same null rule and default as videoStsd.
     */
    val audioStsd: String = audioStsd ?: throw IllegalArgumentException("audioStsd == null")

    /**
     * Copies all six fields and the unknown bytes into a fresh builder. Editing that builder and
     * calling build makes a new message and leaves this one unchanged.
     */
    override fun newBuilder(): MoovBoxBuilder {
        val builder = MoovBoxBuilder()
        builder.width = width
        builder.height = height
        builder.videoTimeScale = videoTimeScale
        builder.audioTimeScale = audioTimeScale
        builder.videoStsd = videoStsd
        builder.audioStsd = audioStsd
        builder.addUnknownFields(unknownFields)
        return builder
    }

    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other !is MoovBox -> false
        // Unknown bytes take part in equality, so messages that differ only in unrecognised tags
        // are not equal.
        unknownFields != other.unknownFields -> false
        width != other.width -> false
        height != other.height -> false
        videoTimeScale != other.videoTimeScale -> false
        audioTimeScale != other.audioTimeScale -> false
        videoStsd != other.videoStsd -> false
        audioStsd != other.audioStsd -> false
        else -> true
    }

    /**
     * Folds seven parts with h = h * 37 + part, starting from the unknown-field hash. The result
     * is cached in the inherited hashCode field, except when it comes out as 0, which is read as
     * not yet computed and so recomputed on each call.
     */
    override fun hashCode(): Int = hashCode.takeIf { it != 0 }
            ?: ((((((unknownFields.hashCode() * 37 + width.hashCode()) * 37 +
            height.hashCode()) * 37 +
            videoTimeScale.hashCode()) * 37 +
            audioTimeScale.hashCode()) * 37 +
            videoStsd.hashCode()) * 37 +
            audioStsd.hashCode()).apply { hashCode = this }

    override fun toString(): String = buildString {
        // Every field is appended whatever its value, so the text always begins with ", " and the
        // replace at the end can drop those two characters.
        append(", width=")
        append(width)

        append(", height=")
        append(height)

        append(", videoTimeScale=")
        append(videoTimeScale)

        append(", audtioTimeScale=")
        append(audioTimeScale)

        append(", videoStsd=")
        // Both strings go through the library's sanitize before being appended.
        append(sanitize(videoStsd))

        append(", audioStsd=")
        append(sanitize(audioStsd))

        // For width 640 and height 360 the finished text starts PBMoovBox{width=640, height=360.
        replace(0, 2, "PBMoovBox{")
        append('}')
    }

    class MoovBoxBuilder : Message.Builder<MoovBox, MoovBoxBuilder>() {
        @JvmField
        var width: Int = 0
        @JvmField
        var height: Int = 0
        @JvmField
        var videoTimeScale: Int = 0
        @JvmField
        var audioTimeScale: Int = 0
        /**
         * Builder strings start empty rather than null. A null stored through the field from Java
         * would reach the constructor and be rejected there.
         */
        @JvmField
        var videoStsd: String = ""
        @JvmField
        var audioStsd: String = ""
        /**
         * Arguments are passed in constructor order, so swapping two of the same type here would
         * silently swap fields.
         */
        override fun build(): MoovBox = MoovBox(
                width, height, videoTimeScale, audioTimeScale,
                videoStsd, audioStsd, buildUnknownFields()
        )
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<MoovBox> = object : ProtoAdapter<MoovBox>(
                FieldEncoding.LENGTH_DELIMITED,
                MoovBox::class,
                "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBMoovBox",
                Syntax.PROTO_3, null, "message.proto"
        ) {
            // Must count exactly what both encode methods write, field by field, under the same
            // skip conditions. With width 640 alone: one key byte for tag 1 plus two varint bytes
            // for 640 gives 3, and the unknown bytes are added at the end.
            override fun encodedSize(value: MoovBox): Int {
                var size = 0
                if (value.width != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.width)
                if (value.height != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.height)
                if (value.videoTimeScale != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.videoTimeScale)
                if (value.audioTimeScale != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.audioTimeScale)
                // A string is skipped only when it equals the empty string. Otherwise it costs one
                // key byte, a length varint and its UTF-8 bytes.
                if (value.videoStsd != "") size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.videoStsd)
                if (value.audioStsd != "") size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.audioStsd)
                return value.unknownFields.size + size
            }

            @Throws(IOException::class)
            override fun encode(writer: ProtoWriter, value: MoovBox) {
                // Fields go out in tag order 1 to 6, then the unknown bytes. A negative int32 is
                // still written, as a ten-byte varint.
                if (value.width != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.width)
                if (value.height != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.height)
                if (value.videoTimeScale != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.videoTimeScale)
                if (value.audioTimeScale != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.audioTimeScale)
                if (value.videoStsd != "") ProtoAdapter.STRING.encodeWithTag(writer, 5, value.videoStsd)
                if (value.audioStsd != "") ProtoAdapter.STRING.encodeWithTag(writer, 6, value.audioStsd)
                writer.writeBytes(value.unknownFields)
            }

            @Throws(IOException::class)
            override fun encode(writer: ReverseProtoWriter, value: MoovBox) {
                // The reverse writer builds from the end, so fields are given in opposite order
                // here. The resulting bytes still read tags 1 to 6 and then the unknown bytes,
                // matching the forward encoder.
                writer.writeBytes(value.unknownFields)
                if (value.audioStsd != "") ProtoAdapter.STRING.encodeWithTag(writer, 6, value.audioStsd)
                if (value.videoStsd != "") ProtoAdapter.STRING.encodeWithTag(writer, 5, value.videoStsd)
                if (value.audioTimeScale != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.audioTimeScale)
                if (value.videoTimeScale != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.videoTimeScale)
                if (value.height != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.height)
                if (value.width != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.width)
            }

            // No field is marked redacted, so only the unknown fields are dropped.
            override fun redact(value: MoovBox): MoovBox = MoovBox(value.width, value.height, value.videoTimeScale, value.audioTimeScale, value.videoStsd, value.audioStsd, ByteString.EMPTY)

            @Throws(IOException::class)
            override fun decode(reader: ProtoReader): MoovBox {
                var width = 0
                var height = 0
                var videoTimeScale = 0
                var audioTimeScale = 0
                // Every local starts at the value encode leaves out, so an absent tag decodes to
                // the same default the sender had.
                var videoStsd = ""
                var audioStsd = ""
                // The token ties this call to endMessageAndGetUnknownFields, which returns the
                // bytes kept by readUnknownField for unrecognised tags.
                val token = reader.beginMessage()
                while (true) {
                    // nextTag yields -1 at the end of this message, which is the only way out of
                    // the loop.
                    when (val field = reader.nextTag()) {
                        -1 -> return MoovBox(width, height, videoTimeScale, audioTimeScale,
                                videoStsd, audioStsd, reader.endMessageAndGetUnknownFields(token))
                        // If a tag repeats, the later value replaces the earlier one.
                        1 -> width = ProtoAdapter.INT32.decode(reader)
                        2 -> height = ProtoAdapter.INT32.decode(reader)
                        3 -> videoTimeScale = ProtoAdapter.INT32.decode(reader)
                        4 -> audioTimeScale = ProtoAdapter.INT32.decode(reader)
                        // String fields are read as UTF-8 text of the length given on the wire.
                        5 -> videoStsd = ProtoAdapter.STRING.decode(reader)
                        6 -> audioStsd = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(field)
                    }
                }
            }
        }
    }
}
