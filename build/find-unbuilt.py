#!/usr/bin/env python3
"""Keeps build/not-yet-built.txt: runs `mvn compile`, puts every source file under src/main/java that
has a compile error on the list, and repeats until the build compiles. With --retry it first takes all
files off the list, so that the ones that compile now come back into the build.
Run from the project root: python3 build/find-unbuilt.py [--retry]"""
import os, re, subprocess, sys

LIST = "build/not-yet-built.txt"
ERR = re.compile(r"^\[ERROR\] /.*?/target/build-src/(.+?\.(?:kt|java))[:\s]")

def read():
    lines = open(LIST).read().splitlines()
    return [l for l in lines if l.startswith("#")], {l for l in lines if l and not l.startswith("#")}

def write(head, files):
    open(LIST, "w").write("\n".join(head + sorted(files)) + "\n")

ROOT = subprocess.run(["git", "rev-list", "--max-parents=0", "HEAD"], capture_output=True, text=True).stdout.split()[-1]
head, files = read()
if "--retry" in sys.argv:
    files = set()
    write(head, files)
while True:
    out = subprocess.run(["mvn", "-B", "-o", "compile"], capture_output=True, text=True).stdout
    open("target/compile.log", "w").write(out)
    bad = {m.group(1) for l in out.splitlines() if (m := ERR.match(l))}
    own = {f for f in bad if os.path.exists("src/main/java/" + f)}
    new = {f for f in own if subprocess.run(["git", "cat-file", "-e", ROOT + ":src/main/java/" + f],
                                            capture_output=True).returncode != 0}
    print(f"{len(bad)} files with errors, {len(own)} of them in src/main/java", flush=True)
    if new:
        print("not from the first commit: " + " ".join(sorted(new)), flush=True)
    if bad - own:
        print("to mend: " + " ".join(sorted(bad - own)), flush=True)
    if not own:
        ok = "BUILD SUCCESS" in out
        print("build compiles" if ok else out[-3000:])
        sys.exit(0 if ok else 1)
    files |= own
    write(head, files)
