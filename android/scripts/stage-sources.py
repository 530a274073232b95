#!/usr/bin/env python3
"""stage-sources.py LIST SRC_ROOT OUT : the source files in the build.
LIST names, one per line, folders or files relative to SRC_ROOT (src/main/java); a line `!path` leaves
that folder or file out again; `#` starts a comment. Each chosen file is linked into OUT under its
path, so kotlinc and javac see one source root holding only what the list takes in."""
import os, shutil, sys

lst, root, out = sys.argv[1:4]
inc, exc = [], []
for line in open(lst, encoding='utf-8'):
    line = line.split('#', 1)[0].strip()
    if line:
        (exc if line.startswith('!') else inc).append(line.lstrip('!').strip('/'))

def under(rel, prefixes):
    return any(rel == p or rel.startswith(p + '/') for p in prefixes)

shutil.rmtree(out, ignore_errors=True)
n = 0
for top in inc:
    path = os.path.join(root, top)
    files = [path] if os.path.isfile(path) else [os.path.join(d, f) for d, _, fs in os.walk(path) for f in fs]
    if not os.path.exists(path):
        sys.exit('stage-sources: no such path in the list: ' + top)
    for f in files:
        rel = os.path.relpath(f, root)
        if not f.endswith(('.kt', '.java')) or under(rel, exc):
            continue
        dst = os.path.join(out, rel)
        if os.path.lexists(dst):
            continue
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.abspath(f), dst)
        n += 1
print('stage-sources: %d files in the build' % n)
