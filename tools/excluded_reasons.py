#!/usr/bin/env python3
"""Rewrites the README's list of files kept out of the build, each with the first thing it waits for.

The reason is the first import that neither the tree, stubs/, the libraries (target/classes) nor
android-all declares; else the first imported or same-package class of the tree that is itself kept
out; else the first name the file's compiler can't resolve when the whole tree is compiled (kotlinc
through Maven with -Dsources.excluded=none, javac alone over every .java file).
Run from the project's root after `mvn compile`: python3 tools/excluded_reasons.py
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


def whole_tree_errors():
    """First unresolved name per file when the whole tree is compiled."""
    first = {}
    out = subprocess.run(["mvn", "-B", "-o", "compile", "-Dsources.excluded=none", "-Dstyle.color=never"],
                         capture_output=True, text=True).stdout
    other = {}
    for m in re.finditer(r"target/src-main/(\S+?\.kt):(\d+):\d+ (.*)", out):
        u = re.match(r"Unresolved reference '(\w+)'", m.group(3))
        if u:
            first.setdefault(m.group(1), u.group(1))
        else:
            other.setdefault(m.group(1), f"line {m.group(2)}: {m.group(3).rstrip('.')}")
    files = glob.glob("src/main/java/**/*.java", recursive=True) + glob.glob("stubs/**/*.java", recursive=True) \
        + glob.glob("target/generated-sources/r/**/*.java", recursive=True)
    cp = "target/classes:" + open("target/classpath.txt").read().strip()
    with open("target/whole-java.list", "w") as f:
        f.write("\n".join(files))
    err = subprocess.run(["javac", "-nowarn", "-proc:none", "-Xmaxerrs", "100000", "-d", "target/whole-java",
                          "-cp", cp, "@target/whole-java.list"], capture_output=True, text=True).stderr
    for m in re.finditer(r"src/main/java/(\S+?\.java):\d+: error: (?:cannot find symbol\n.*\n.*\n\s+symbol:\s+\w+ (\w+)|package ([\w.]+) does not exist)", err):
        first.setdefault(m.group(1), m.group(2) or m.group(3))
    for m in re.finditer(r"src/main/java/(\S+?\.java):(\d+): error: (.*)", err):
        other.setdefault(m.group(1), f"line {m.group(2)}: {m.group(3)}")
    subprocess.run(["mvn", "-B", "-o", "-q", "compile"], capture_output=True)
    return first, other


def main():
    excluded = [l.strip() for l in open("excluded-sources.txt") if l.strip() and not l.startswith("#")]
    names, files = declared()
    packages = {n.rsplit(".", 1)[0] for n in names}
    kept_out = {f"src/main/java/{e}" for e in excluded}
    unresolved, other = whole_tree_errors()
    simple = {}
    for fqn, path in files.items():
        simple.setdefault(fqn.rsplit(".", 1)[-1], path)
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
        if reason is None and rel not in unresolved and rel not in other:
            pkg = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
            for word in re.findall(r"\b[A-Z]\w+", text):
                path = files.get(f"{pkg.group(1) if pkg else ''}.{word}")
                if path in kept_out and path != f"src/main/java/{rel}":
                    reason = f"waits for `{word}` (kept out)"
                    break
        if reason is None and rel in unresolved:
            name = unresolved[rel]
            if name == "R":
                reason = "uses `R` without importing it"
            elif simple.get(name) in kept_out:
                reason = f"waits for `{name}` (kept out)"
            else:
                reason = f"needs `{name}`, which nothing declares yet"
        if reason is None and rel in other:
            reason = f"its own compile error, {other[rel]}"
        rows.append(f"- `{rel}`: {reason or 'compile errors in its own code or in a same-package class'}")
    readme = open("README.md").read()
    head = readme.split(MARK)[0]
    body = ("`excluded-sources.txt` names each source file of `src/main/java` that doesn't compile yet; the list only\n"
            "shrinks. Each file with the first thing it waits for (from `tools/excluded_reasons.py`):\n\n")
    open("README.md", "w").write(f"{head}{MARK}\n\n{body}" + "\n".join(rows) + "\n")


if __name__ == "__main__":
    main()
