#!/usr/bin/env python3
"""Rewrites the README's list of files kept out of the build, each with the first thing it waits for.

The reason is the first import that neither the tree, stubs/, the libraries (target/classes) nor
android-all declares; else the first imported or same-package class of the tree that is itself kept
out. Run from the project's root after `mvn compile`: python3 tools/excluded_reasons.py
"""
import glob
import os
import re
import subprocess
import zipfile

ROOTS = ["src/main/java", "stubs"]
MARK = "## Files kept out of the build"


def declared():
    names, files = set(), {}
    for root in ROOTS:
        for path in glob.glob(f"{root}/**/*.*", recursive=True):
            if not path.endswith((".java", ".kt")):
                continue
            text = open(path, encoding="utf-8", errors="replace").read()
            m = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
            pkg = m.group(1) if m else ""
            decl = re.findall(r"^(?:[\w ]*?)(?:class|interface|object|enum|typealias|fun|val|var|@interface)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)", text, re.M)
            decl.append(os.path.basename(path).rsplit(".", 1)[0])
            for d in decl:
                names.add(f"{pkg}.{d}")
                files.setdefault(f"{pkg}.{d}", path)
    if not os.path.exists("target/classpath.txt"):
        subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.outputFile=target/classpath.txt"], check=True)
    jars = [j for j in open("target/classpath.txt").read().strip().split(os.pathsep) if j.endswith(".jar")]
    for jar in jars:
        with zipfile.ZipFile(jar) as z:
            names.update(n[:-6].replace("/", ".").replace("$", ".") for n in z.namelist() if n.endswith(".class"))
    for path in glob.glob("target/classes/**/*.class", recursive=True):
        names.add(path[len("target/classes/"):-6].replace("/", ".").replace("$", "."))
    for path in glob.glob("target/generated-sources/r/**/R.java", recursive=True):
        pkg = os.path.dirname(path)[len("target/generated-sources/r/"):].replace("/", ".")
        names.add(pkg + ".R")
    return names, files


def main():
    excluded = [l.strip() for l in open("excluded-sources.txt") if l.strip() and not l.startswith("#")]
    names, files = declared()
    packages = {n.rsplit(".", 1)[0] for n in names}
    kept_out = {f"src/main/java/{e}" for e in excluded}
    rows = []
    for rel in excluded:
        text = open(f"src/main/java/{rel}", encoding="utf-8", errors="replace").read()
        reason = None
        for imp in re.findall(r"^import\s+(?:static\s+)?([\w.]+)", text, re.M):
            parts = imp.split(".")
            ok = imp.startswith("java.") or any(".".join(parts[:i]) in names for i in range(len(parts), 1, -1)) or imp.rstrip("*.") in packages
            if not ok:
                reason = f"missing `{imp}`"
                break
        if reason is None:
            for imp in re.findall(r"^import\s+(?:static\s+)?([\w.]+)", text, re.M):
                if files.get(imp) in kept_out:
                    reason = f"waits for `{imp}` (kept out)"
                    break
        rows.append(f"- `{rel}`: {reason or 'compile errors in its own code or in a same-package class'}")
    readme = open("README.md").read()
    head = readme.split(MARK)[0]
    body = ("`excluded-sources.txt` names each source file of `src/main/java` that doesn't compile yet; the list only\n"
            "shrinks. Each file with the first thing it waits for (from `tools/excluded_reasons.py`):\n\n")
    open("README.md", "w").write(f"{head}{MARK}\n\n{body}" + "\n".join(rows) + "\n")


if __name__ == "__main__":
    main()
