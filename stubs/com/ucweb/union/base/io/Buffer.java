// Stand-in for the UC ads SDK's byte buffer: an in-memory, growable byte store.
package com.ucweb.union.base.io;

import java.io.ByteArrayOutputStream;

public class Buffer extends ByteArrayOutputStream {
}
