#!/usr/bin/env python3
"""jetify-class-strings.py DIR : in every .class under DIR, the UTF-8 constant android.support.v4.app.Fragment
becomes androidx.fragment.app.Fragment (class files refer to constants by index, so a length change is safe)."""
import os, struct, sys

OLD, NEW = b'android.support.v4.app.Fragment', b'androidx.fragment.app.Fragment'
old, new = b'\x01' + struct.pack('>H', len(OLD)) + OLD, b'\x01' + struct.pack('>H', len(NEW)) + NEW
n = 0
for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        p = os.path.join(d, f)
        if f.endswith('.class'):
            b = open(p, 'rb').read()
            if old in b:
                open(p, 'wb').write(b.replace(old, new))
                n += 1
print('jetify-class-strings: %d classes' % n)
