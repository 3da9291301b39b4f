package com.vivo.popcorn.mp4

import com.qiniu.droid.qcrash.l
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.c0
import com.squareup.wire.d0
import java.io.IOException
import okio.ByteString

/**
 * Two ints, filePos (tag 1) and offset (tag 2). Zero is the default for both and is never written,
 * so a zero offset and a missing one decode the same.
 */
class SampleToFile(
        @JvmField
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                label = WireField.Label.OMIT_IDENTITY
        )
        val filePos: Int = 0,


        /**
         * 实际文件偏移
         */
        @JvmField
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                label = WireField.Label.OMIT_IDENTITY
        )
        val offset: Int = 0,


        unknownFields: ByteString = ByteString.EMPTY
) : Message<SampleToFile, SampleToFile.SampleToFileBuilder>(ADAPTER, unknownFields) {
    override fun newBuilder(): SampleToFileBuilder {
        val builder = SampleToFileBuilder()
        builder.filePos = filePos
        builder.offset = offset
        builder.a(unknownFields())
        return builder
    }

    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other !is SampleToFile -> false
        unknownFields() != other.unknownFields() -> false
        !l.i(filePos, other.filePos) -> false
        !l.i(offset, other.offset) -> false
        else -> true
    }

    /**
     * filePos is added as the Int itself, which equals its hashCode(). The result is (u*37 +
     * filePos)*37 + offset; for filePos 2 and offset 5 that is u*1369 + 79. A result of 0 is not
     * kept and is recomputed on each call.
     */
    override fun hashCode(): Int = hashCode.takeIf { it != 0 }
            ?: ((unknownFields().hashCode() * 37 + filePos) * 37 + offset.hashCode())
            .apply { hashCode = this }

    /**
     * file_pos is always written first, so replace(0, 2, ...) always has a ", " to overwrite;
     * zeros give "PBSampleToFile{file_pos=0, offset=0}".
     */
    override fun toString(): String = buildString {
        append(", file_pos=")
        append(filePos)
        append(", offset=")
        append(offset)
        replace(0, 2, "PBSampleToFile{")
        append('}')
    }

    class SampleToFileBuilder : Message.a_2<SampleToFile, SampleToFileBuilder>() {
        @JvmField
        var filePos: Int = 0
        @JvmField
        var offset: Int = 0
        override fun b(): SampleToFile = SampleToFile(filePos, offset, c())
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<SampleToFile> = object : ProtoAdapter<SampleToFile>(
                FieldEncoding.LENGTH_DELIMITED,
                SampleToFile::class.java,
                "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSampleToFile",
                Syntax.PROTO_3, null, "message.proto"
        ) {
            // Uses the same zero checks as e and f. Keep the three in step.
            override fun j(value: SampleToFile): Int {
                var size = 0
                if (value.filePos != 0) size += ProtoAdapter.c.k(1, value.filePos)
                if (value.offset != 0) size += ProtoAdapter.c.k(2, value.offset)
                return value.unknownFields().size() + size
            }

            @Throws(IOException::class)
            override fun e(writer: d0, value: SampleToFile) {
                if (value.filePos != 0) ProtoAdapter.c.h(writer, 1, value.filePos)
                if (value.offset != 0) ProtoAdapter.c.h(writer, 2, value.offset)
                writer.f(value.unknownFields())
            }

            // Runs in descending tag order with unknown fields first. ReverseProtoWriter builds
            // from the end, so the bytes match e.
            @Throws(IOException::class)
            override fun f(writer: ReverseProtoWriter, value: SampleToFile) {
                writer.d(value.unknownFields())
                if (value.offset != 0) ProtoAdapter.c.i(writer, 2, value.offset)
                if (value.filePos != 0) ProtoAdapter.c.i(writer, 1, value.filePos)
            }

            @Throws(IOException::class)
            override fun b(reader: c0): SampleToFile {
                var filePos = 0
                var offset = 0
                val token = reader.c()
                while (true) {
                    // A repeated tag keeps its last value. Any tag other than 1 or 2 goes to
                    // reader.i.
                    when (val field = reader.f()) {
                        -1 -> return SampleToFile(filePos, offset, reader.d(token))
                        1 -> filePos = ProtoAdapter.c.b(reader)
                        2 -> offset = ProtoAdapter.c.b(reader)
                        else -> reader.i(field)
                    }
                }
            }
        }
    }
}
